/*
 * Click handler on the trade-password unlock screen that opens FindTradePwdActivity from the held
 * activity.
 */
package app.unlock.ui;

import android.content.Intent;
import android.view.View;

import java.util.Objects;

import wind.deposit.bussiness.interconnect.account.activity.FindTradePwdActivity;
import wind.deposit.bussiness.interconnect.unlock.TradePwdUnlockActivity;

public final class FindTradePwdClickListener implements View.OnClickListener {
    public final TradePwdUnlockActivity activity;

    public FindTradePwdClickListener(TradePwdUnlockActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View view) {
        TradePwdUnlockActivity activity = this.activity;
        // A null activity throws NullPointerException here, before any intent is built.
        Objects.requireNonNull(activity);
        // The activity serves as the intent's context, so the new screen starts on top of it.
        activity.startActivity(new Intent(activity, FindTradePwdActivity.class));
    }
}
