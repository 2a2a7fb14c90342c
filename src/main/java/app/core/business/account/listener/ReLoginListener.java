package app.core.business.account.listener;

import android.view.View;

import wind.deposit.bussiness.interconnect.gesturepwd.TradePwdUnlockActivity;

/** "Log in again" on the older trade-password unlock screen logs out. */
public class ReLoginListener implements View.OnClickListener {
    public final TradePwdUnlockActivity activity;

    public ReLoginListener(TradePwdUnlockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logout();
    }
}
