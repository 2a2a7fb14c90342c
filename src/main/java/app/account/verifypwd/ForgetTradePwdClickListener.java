/*
 * A click handler on the verification dialog that starts the password-recovery screen.
 */
package app.account.verifypwd;

import android.content.Intent;
import android.view.View;

import wind.deposit.bussiness.interconnect.account.activity.FindTradePwdActivity;

public class ForgetTradePwdClickListener implements View.OnClickListener {
    public final TradePwdVerifyDialog dialog;

    public ForgetTradePwdClickListener(TradePwdVerifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The host activity gives the intent its context, and the dialog stays open while the
        // recovery screen runs.
        Intent intent = new Intent(dialog.getActivity(), FindTradePwdActivity.class);
        dialog.startActivity(intent);
    }
}
