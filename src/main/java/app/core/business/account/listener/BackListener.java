package app.core.business.account.listener;

import android.view.View;

import wind.deposit.bussiness.interconnect.gesturepwd.TradePwdUnlockActivity;

/** The keypad's hide key on the older trade-password unlock screen; typed digits are kept. */
public class BackListener implements View.OnClickListener {
    public final TradePwdUnlockActivity activity;

    public BackListener(TradePwdUnlockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.keyboardView.setVisibility(View.GONE);
    }
}
