/*
 * Turns the upgrade-info command result into a Status for the caller's listener. Only the success
 * code "E0000" with a response carrying a non-empty app version is forwarded; any other result
 * leaves the listener uncalled.
 */
package app.site;

import android.text.TextUtils;
import android.widget.Toast;

import net.renvatec.listener.BaseRequestStateListener;

import app.config.ScreenController;
import cmd.callback.CmdCallback;
import app.model.Status;
import app.util.AppUtils2;
import wind.deposit.windtrade.tradeplatform.bo.model.UpgradeInfoEntity;

public final class UpgradeCallback implements CmdCallback {

    public final BaseRequestStateListener listener;

    public final ScreenController account;

    public UpgradeCallback(BaseRequestStateListener requestStateListener, ScreenController activity) {
        this.listener = requestStateListener;
        this.account = activity;
    }

    @Override
    public final void onResult(String errorCode, String errorDescription, int taskId, Object data) {
        BaseRequestStateListener listener = this.listener;
        ScreenController account = this.account;
        UpgradeInfoEntity resp = (UpgradeInfoEntity) data;

        if ("E0000".equals(errorCode) && resp != null && !TextUtils.isEmpty(resp.getAppVersion())) {
            Status status = new Status();
            // Mapping: mustUpgrade becomes statusCode, upgradeInfo becomes the message and
            // upgradeAddress becomes the download url.
            status.statusCode = resp.getMustUpgrade();
            status.message = resp.getUpgradeInfo();
            status.url = resp.getUpgradeAddress();
            listener.callback(status);
            // The version toast appears only while the screen is active, but the listener has
            // already been called either way.
            if (account.isActive()) {
                // 显示Toast
                AppUtils2.showToast(resp.getAppVersion(), Toast.LENGTH_SHORT);
            }
        }
    }
}
