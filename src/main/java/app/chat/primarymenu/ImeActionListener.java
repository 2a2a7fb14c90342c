/*
 * Stateless shared editor-action listener that claims the keyboard's send and done actions.
 */
package app.chat.primarymenu;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 输入框操作回调
 */
public final class ImeActionListener implements TextView.OnEditorActionListener {
    public static final ImeActionListener INSTANCE = new ImeActionListener();

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Returning true marks the action as handled, so the editor skips its default for send or
        // done; every other action returns false.
        return actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE;
    }
}
