package app.core.business.account.listener;

import android.view.View;

import wind.deposit.bussiness.interconnect.gesturepwd.TradePwdUnlockActivity;

/**
 * "Set a gesture" on the older trade-password unlock screen: the trade password is verified in a
 * dialog before the gesture setting opens.
 */
public class SetGesturePwdListener implements View.OnClickListener {
    public final TradePwdUnlockActivity activity;

    public SetGesturePwdListener(TradePwdUnlockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TradePwdUnlockActivity.showTradePwdDialog(activity);
    }
}
