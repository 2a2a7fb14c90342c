package app.core.business.account.listener;

import android.content.Intent;
import android.view.View;

import wind.deposit.bussiness.interconnect.account.activity.FindTradePwdActivity;
import wind.deposit.bussiness.interconnect.gesturepwd.TradePwdUnlockActivity;

/** "Forgot trade password" on the older unlock screen opens trade-password recovery on top. */
public class ForgetPwdListener implements View.OnClickListener {
    public final TradePwdUnlockActivity activity;

    public ForgetPwdListener(TradePwdUnlockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, FindTradePwdActivity.class));
    }
}
