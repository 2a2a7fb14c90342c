/*
 * Click handler that reads the password field's current text and passes it to the activity's
 * checkTradePassword. An empty field is passed as an empty string.
 */
package app.unlock.ui;

import android.view.View;

import wind.deposit.bussiness.interconnect.unlock.TradePwdUnlockActivity;

public final class SubmitPwdClickListener implements View.OnClickListener {
    public final TradePwdUnlockActivity activity;

    public SubmitPwdClickListener(TradePwdUnlockActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View view) {
        TradePwdUnlockActivity activity = this.activity;
        String free_pwd = activity.pwdEditText.getText().toString();
        activity.checkTradePassword(free_pwd);
    }
}
