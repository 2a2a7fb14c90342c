/*
 * Handles the action key of the text-mode password field. Non-empty text is stored on the dialog
 * and sent to the server for checking.
 */
package app.account.verifypwd;

import android.view.KeyEvent;
import android.widget.TextView;

public final class PwdEditorActionListener implements TextView.OnEditorActionListener {
    public final TradePwdVerifyDialog dialog;

    public PwdEditorActionListener(TradePwdVerifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        TradePwdVerifyDialog dialog = this.dialog;
        if (v.getText().toString().length() > 0) {
            // Kept as the entered password, which the verify callback hands on.
            dialog.pwdText = v.getText().toString();
            dialog.verifyPassword(dialog.pwdText);
        }

        // Returning false leaves the event unconsumed, so the platform's default handling of the
        // action still runs. An empty field gets only that default handling.
        return false;
    }
}
