/*
 * Key listener for the message field that inspects delete presses and always returns false, so
 * every key event still reaches the field's own handling.
 */
package app.chat.primarymenu;

import android.view.KeyEvent;
import android.view.View;

import java.util.Objects;

import wind.deposit.alicechat.AliceImChatPrimaryMenu;

public final class BackspaceKeyListener implements View.OnKeyListener {
    public final AliceImChatPrimaryMenu menu;

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        AliceImChatPrimaryMenu primaryMenu = this.menu;
        // Fails at once with a NullPointerException if the listener was built without a menu.
        Objects.requireNonNull(primaryMenu);
        // Only the key-down of the delete key is inspected; key-up events and all other keys pass
        // straight through.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            primaryMenu.messageEditText.getText().toString().substring(0, primaryMenu.messageEditText.getSelectionStart());
        }
        return false;
    }

    public BackspaceKeyListener(AliceImChatPrimaryMenu menu) {
        this.menu = menu;
    }
}
