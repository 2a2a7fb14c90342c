/*
 * Keeps the send button, voice button and menu layout in step with the message text after each
 * edit. It also keeps the menu's emptyInput flag current, which other listeners read. When the
 * text ends in @, it calls the input menu listener's onPhotoClick.
 */
package app.chat.primarymenu;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import wind.deposit.alicechat.AliceImChatInputMenu;
import wind.deposit.alicechat.AliceImChatPrimaryMenu;

/**
 * 输入框文字变更回调
 */
public class InputTextWatcher implements TextWatcher {
    public final AliceImChatPrimaryMenu menu;


    public InputTextWatcher(AliceImChatPrimaryMenu menu) {
        this.menu = menu;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s.toString())) {
            // The voice icon and layout are reset only on the switch from non-empty to empty,
            // while the send icon is reset on every empty edit.
            if (!menu.emptyInput) {
                menu.emptyInput = true;
                menu.voiceButton.setBackgroundResource(menu.voiceIconRes);
                AliceImChatPrimaryMenu.updateLayoutParams(menu, false);
            }
            menu.sendButton.setBackgroundResource(menu.sendUncheckedIconRes);

        } else {
            // The layout update with true runs only while the upload strip holds no previews.
            if (menu.uploadImageLinear.getChildCount() == 0) {
                AliceImChatPrimaryMenu.updateLayoutParams(menu, true);
            }
            menu.emptyInput = false;
            // This branch guarantees at least one character, so the last index is valid. Typing
            // hi@ ends with @ and fires onPhotoClick, which needs primaryMenuListener to be an
            // InputMenuSendCallback.
            if (menu.messageEditText.getText().toString().charAt(s.length() - 1) == "@".charAt(0) && menu.primaryMenuListener != null) {
                AliceImChatInputMenu.ChatInputMenuListener listener = ((InputMenuSendCallback) menu.primaryMenuListener).menu.listener;
                if (listener != null) {
                    listener.onPhotoClick();
                }

            }
            menu.sendButton.setBackgroundResource(menu.sendIconRes);
        }
    }
}
