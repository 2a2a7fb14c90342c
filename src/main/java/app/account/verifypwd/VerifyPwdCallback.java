/*
 * Handles the server's reply to a trade-password check for one dialog, after hiding the host's
 * progress indicator. On success it hands the dialog's stored entry to its callback and dismisses
 * the dialog. Otherwise it clears the entry and the digit display and shows the server's error
 * text.
 */
package app.account.verifypwd;

import android.app.Activity;

import base.BaseActivity;

import cmd.callback.CmdCallback;

public final class VerifyPwdCallback implements CmdCallback {
    public final TradePwdVerifyDialog dialog;

    public VerifyPwdCallback(TradePwdVerifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onResult(String errorNo, String errorInfo, int status, Object msg) {
        String checkResult = (String)msg;
        Activity activity = dialog.getActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && activity instanceof BaseActivity) {
            ((BaseActivity)activity).hideProgressMum();
        }

        if ("E0000".equals(errorNo)) {
            dialog.callback.onPasswordEntered(dialog.pwdText);
            dialog.dismiss();
        } else if ("-000018".equals(errorNo) && errorInfo != null) {
            dialog.pwdText = "";
            // The digit input exists only in number mode.
            if (dialog.pwdInput != null) dialog.pwdInput.setValues("");
            dialog.errorTip.setText(errorInfo);
        } else {
            dialog.errorTip.setText(errorInfo);
            dialog.pwdText = "";
            // The digit input exists only in number mode.
            if (dialog.pwdInput != null) dialog.pwdInput.setValues("");
        }

    }
}
