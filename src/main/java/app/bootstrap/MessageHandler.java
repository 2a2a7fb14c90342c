/*
 * Supplies one shared RunnableQueue message callback whose handleMessage ignores every message it
 * receives.
 */
package app.bootstrap;

import android.os.Message;

import app.util.handler.RunnableQueue;

public final class MessageHandler implements RunnableQueue.MessageCallback {
    public static final MessageHandler instance = new MessageHandler();

    @Override
    public final void handleMessage(Message msg) {
    }
}
