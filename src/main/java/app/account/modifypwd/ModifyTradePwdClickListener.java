/*
 * Chooses what the trade password entry on the password management screen does, based on account
 * state. Without an opened account, it shows the set-password dialog only when the default channel
 * is inactive, and otherwise does nothing. With a password status of 0, it starts account opening.
 * In every other case it opens ModifyTradePwdActivity.
 */
package app.account.modifypwd;

import android.content.Intent;
import android.view.View;

import trade.account.status.TradeAccountStatus;
import app.session2.SessionManager;
import app.trade.TradePlatformManager;

import wind.deposit.bussiness.interconnect.account.activity.ModifyTradePwdActivity;
import wind.deposit.bussiness.interconnect.account.activity.PasswordManageActivity;

public final class ModifyTradePwdClickListener implements View.OnClickListener {
    public final PasswordManageActivity activity;

    public ModifyTradePwdClickListener(PasswordManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!TradeAccountStatus.hasOpenedAccount()) {
            if (!TradePlatformManager.getInstance().isChannelActive(SessionManager.getInstance().getDefaultChannel())) {
                this.activity.showSetTradePasswordDialog();
            }
        } else if (TradeAccountStatus.getTradePasswordStatus().intValue() == 0) {
            TradePlatformManager.getInstance().openAccount(this.activity, -1);
        } else {
            PasswordManageActivity passwordManageActivity = this.activity;
            passwordManageActivity.startActivity(new Intent(passwordManageActivity, ModifyTradePwdActivity.class));
        }
    }
}
