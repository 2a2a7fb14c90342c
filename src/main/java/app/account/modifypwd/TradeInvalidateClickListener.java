/*
 * Opens TradeInvalidateSettingsActivity from the password management screen when a trade account
 * has been opened. Without an account, it shows the set-password dialog only if the default
 * channel is inactive; otherwise the click does nothing.
 */
package app.account.modifypwd;

import android.content.Intent;
import android.view.View;

import trade.account.status.TradeAccountStatus;
import app.session2.SessionManager;
import app.trade.TradePlatformManager;

import wind.deposit.bussiness.interconnect.account.activity.PasswordManageActivity;
import wind.deposit.bussiness.interconnect.pwd.TradeInvalidateSettingsActivity;

public final class TradeInvalidateClickListener implements View.OnClickListener {
    public final PasswordManageActivity activity;

    public TradeInvalidateClickListener(PasswordManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (TradeAccountStatus.hasOpenedAccount()) {
            PasswordManageActivity passwordManageActivity = this.activity;
            passwordManageActivity.startActivity(new Intent(passwordManageActivity, TradeInvalidateSettingsActivity.class));
            // The return keeps the channel check from running for users who already have an
            // account.
            return;
        }
        if (!TradePlatformManager.getInstance().isChannelActive(SessionManager.getInstance().getDefaultChannel())) {
            this.activity.showSetTradePasswordDialog();
        }
    }
}
