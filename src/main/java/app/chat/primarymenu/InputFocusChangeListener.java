/*
 * Shows or hides the soft keyboard as the message field gains or loses focus. It then reports the
 * new state to the chat input menu's listener, which it reaches through the primary menu's send
 * callback.
 */
package app.chat.primarymenu;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import wind.deposit.alicechat.AliceImChatInputMenu;
import wind.deposit.alicechat.AliceImChatPrimaryMenu;

/**
 * 输入框焦点变化回调
 */
public class InputFocusChangeListener implements View.OnFocusChangeListener {
    public final AliceImChatPrimaryMenu menu;


    public InputFocusChangeListener(AliceImChatPrimaryMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            InputMethodManager imm = menu.inputMethodManager;
            // Without an input method manager, gained focus falls through to the hide path below,
            // which then reports true.
            if (imm != null) {
                imm.showSoftInput(menu.messageEditText, 0);
                // 获取到触发的 InputMenuSendCallback
                AliceImChatInputMenu.ChatInputMenuListener listener = ((InputMenuSendCallback) menu.primaryMenuListener).menu.listener;
                if (listener != null) {
                    listener.onKeyboardStateChanged(hasFocus);
                }
                return;
            }
        }
        // Lost focus ends here, and so does gained focus when there is no input method manager.
        menu.hideKeyboard();
        // primaryMenuListener must be an InputMenuSendCallback, because any other type makes this
        // cast throw.
        AliceImChatInputMenu.ChatInputMenuListener listener = ((InputMenuSendCallback) menu.primaryMenuListener).menu.listener;
        if (listener != null) {
            listener.onKeyboardStateChanged(hasFocus);

        }
    }
}
