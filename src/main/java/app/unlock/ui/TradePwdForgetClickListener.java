/*
 * Click handler on the trade-password unlock screen whose only action is calling the activity's
 * logout method.
 */
package app.unlock.ui;

import android.view.View;

import wind.deposit.bussiness.interconnect.unlock.TradePwdUnlockActivity;

public final class TradePwdForgetClickListener implements View.OnClickListener {
    public final TradePwdUnlockActivity activity;

    public TradePwdForgetClickListener(TradePwdUnlockActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View view) {
        activity.logout();
    }
}
