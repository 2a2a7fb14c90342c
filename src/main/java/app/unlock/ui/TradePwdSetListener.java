/*
 * Callback for the trade-password verify dialog. Once a password is entered, it starts
 * GesturePwdSettingActivity for a result, and the entered password itself is not used here.
 */
package app.unlock.ui;

import android.content.Intent;

import java.util.Objects;

import app.account.verifypwd.TradePwdVerifyDialog;
import wind.deposit.bussiness.interconnect.unlock.GesturePwdSettingActivity;
import wind.deposit.bussiness.interconnect.unlock.TradePwdUnlockActivity;

public final class TradePwdSetListener implements TradePwdVerifyDialog.OnPasswordEnteredListener {
    public final TradePwdUnlockActivity activity;

    public TradePwdSetListener(TradePwdUnlockActivity activity) {
        this.activity = activity;
    }

    @Override public final void onPasswordEntered(String pwd) {
        TradePwdUnlockActivity activity = this.activity;
        Objects.requireNonNull(activity);
        Intent intent = new Intent(activity, GesturePwdSettingActivity.class);
        // The result returns to the unlock activity's onActivityResult under request code 257, so
        // that handler must check this same code.
        activity.startActivityForResult(intent, 257);
    }
}
