/*
 * Passes typed text from the primary menu on to the input menu's listener.
 */
package app.chat.primarymenu;

import android.text.TextUtils;

import wind.deposit.alicechat.AliceAbsImChatPrimaryMenuBase;
import wind.deposit.alicechat.AliceImChatInputMenu;

/**
 * 去除换行后内容非空时才发送文本
 */
public class InputMenuSendCallback implements AliceAbsImChatPrimaryMenuBase.PrimaryMenuListener {
    public final AliceImChatInputMenu menu;

    public InputMenuSendCallback(AliceImChatInputMenu menu) {
        this.menu = menu;
    }

    @Override
    public void sendText(String content) {
        // With no listener attached, the text is dropped.
        if (menu.listener != null) {
            // Every newline is stripped before the check and the send, so "a", newline, "b" is
            // sent as "ab", and two bare newlines leave nothing to send; null content throws.
            if (!TextUtils.isEmpty(content.replaceAll("\n", ""))) {
                menu.listener.onTextSend(content.replaceAll("\n", ""));
            }
        }
    }

}
