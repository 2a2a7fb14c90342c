/*
 * Handles the reply to a trade-password check on the unlock screen. The progress indicator is
 * hidden first, then code E0000 closes the screen. Every other reply shows the error message with
 * a shake animation and empties the password inputs.
 */
package app.unlock.ui;

import java.util.Objects;

import app.session2.SessionManager;
import cmd.callback.CmdCallback;
import wind.deposit.bussiness.interconnect.unlock.TradePwdUnlockActivity;

public final class TradePwdResultHandler implements CmdCallback {
    public final TradePwdUnlockActivity activity;

    public TradePwdResultHandler(TradePwdUnlockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String errorNo, String errorMessage, int totalNo, Object ret) {
        TradePwdUnlockActivity activity = this.activity;
        final String pwdType = (String) ret;

        // Hiding the progress indicator before branching means it also disappears on failure.
        activity.hideProgressMum();
        if ("E0000".equals(errorNo)) {
            // Only the existence of the session manager is checked before closing. No result data
            // is stored.
            Objects.requireNonNull(SessionManager.getInstance());
            activity.finish();
        } else if (!"-000018".equals(errorNo) || errorMessage == null) {
            activity.errorTip.setText(errorMessage);
            activity.errorTip.startAnimation(activity.shakeAnimation);
            activity.pwdEditText.setText("");
            // The cursor goes back to the start of the now empty field, so the user can retype at
            // once.
            activity.pwdEditText.setSelection(0);
            // The digit input exists only in keypad mode (password type 0).
            if (activity.numPwdInput != null) activity.numPwdInput.setValues("");
        } else {
            activity.errorTip.setText(errorMessage);
            activity.errorTip.startAnimation(activity.shakeAnimation);
            activity.pwdEditText.setText("");
            activity.pwdEditText.setSelection(0);
            // The digit input exists only in keypad mode (password type 0).
            if (activity.numPwdInput != null) activity.numPwdInput.setValues("");
        }
    }
}
