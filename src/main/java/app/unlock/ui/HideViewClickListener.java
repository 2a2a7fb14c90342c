/*
 * Click handler on the trade-password unlock screen that hides the virtual keyboard with GONE, so
 * it also gives up its layout space.
 */
package app.unlock.ui;

import android.view.View;

import wind.deposit.bussiness.interconnect.unlock.TradePwdUnlockActivity;

public final class HideViewClickListener implements View.OnClickListener {
    public final TradePwdUnlockActivity activity;

    public HideViewClickListener(TradePwdUnlockActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View view) {
        activity.virtualKeyboard.setVisibility(View.GONE);
    }
}
