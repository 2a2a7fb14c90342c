/*
 * Sets the send button's look and tag from a state string: "answering" switches it to a stop icon
 * and disables the voice button, and any other value restores normal sending.
 */
package app.chat.primarymenu;

import android.text.TextUtils;
import android.view.View;

import java.util.Objects;

import wind.deposit.alicechat.AliceImChatPrimaryMenu;

/**
 * 发送按钮样式变更
 */
public final class SendButtonStateUpdater implements Runnable {
    public final AliceImChatPrimaryMenu menu;
    public final String text;

    @Override
    public final void run() {
        AliceImChatPrimaryMenu primaryMenu = this.menu;
        String text = this.text;
        Objects.requireNonNull(primaryMenu);
        // TextUtils.equals accepts null, so a null text takes the normal branch.
        if (TextUtils.equals("answering", text)) {
            // The Boolean tag records which branch ran last: FALSE for answering, TRUE otherwise.
            primaryMenu.sendButton.setTag(Boolean.FALSE);
            primaryMenu.sendButton.setBackgroundResource(primaryMenu.stopDeepThinkIconRes);
            View sendView = primaryMenu.voiceButton;
            // voiceButton may be null, so it is toggled only when present.
            if (sendView != null) {
                sendView.setEnabled(false);
            }
        } else {
            primaryMenu.sendButton.setTag(Boolean.TRUE);
            String inputText = primaryMenu.messageEditText.getText().toString();
            View sendView = primaryMenu.voiceButton;
            if (sendView != null) {
                sendView.setEnabled(true);
            }
            // Outside answering, the icon follows the field: any text shows the active send icon,
            // and empty text shows the unchecked one.
            if (!TextUtils.isEmpty(inputText)) {
                primaryMenu.sendButton.setBackgroundResource(primaryMenu.sendIconRes);
            } else {
                primaryMenu.sendButton.setBackgroundResource(primaryMenu.sendUncheckedIconRes);
            }
        }
    }

    public SendButtonStateUpdater(AliceImChatPrimaryMenu menu, String text) {
        this.menu = menu;
        this.text = text;
    }
}
