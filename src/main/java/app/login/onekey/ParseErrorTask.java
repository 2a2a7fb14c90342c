/*
 * Runnable that reports a parsing failure to the held callback with code -1, appending the stored
 * exception's message to a fixed prefix.
 */
package app.login.onekey;

import app.common.Callback2;

public final class ParseErrorTask implements Runnable {
    public final Callback2 callback;
    public final Exception exception;

    @Override
    public final void run() {
        Callback2 callback = this.callback;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("拉起授权页失败，解析过程出错：");
        // If getMessage returns null, StringBuilder appends the four characters "null" instead.
        stringBuilder.append(this.exception.getMessage());
        callback.error(-1, stringBuilder.toString());
    }

    public ParseErrorTask(Callback2 callback, Exception exception) {
        this.callback = callback;
        this.exception = exception;
    }
}
