/*
 * Lets a tap on the message field give it focus, but only while the menu's emptyInput flag is
 * false.
 */
package app.chat.primarymenu;

import android.view.View;

import wind.deposit.alicechat.AliceImChatPrimaryMenu;

/**
 * 点击输入框的逻辑
 */
public final class InputFocusClickListener implements View.OnClickListener {
    public final AliceImChatPrimaryMenu menu;

    @Override
    public final void onClick(View view) {
        AliceImChatPrimaryMenu primaryMenu = this.menu;
        if (!primaryMenu.emptyInput) {
            // Focusability is restored before requestFocus, because a view that cannot take focus
            // ignores the request.
            primaryMenu.messageEditText.setFocusable(true);
            primaryMenu.messageEditText.setFocusableInTouchMode(true);
            primaryMenu.messageEditText.requestFocus();
        }
    }

    public InputFocusClickListener(AliceImChatPrimaryMenu menu) {
        this.menu = menu;
    }
}
