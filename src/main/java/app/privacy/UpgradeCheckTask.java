/*
 * Runs on the UI thread with the result of an upgrade check and picks the prompt by statusCode.
 * Code 0 shows an optional dialog at most once every three days, timed by last_show_upgrade_time.
 * Code 1 shows a dialog that only its update button can close. Other codes show nothing.
 */
package app.privacy;

import android.view.Gravity;

import app.common.util.AppHelper;
import app.model.Status;
import app.support.PreferenceStore;
import app.trade.dialog.AlertDialogBuilder;

public final class UpgradeCheckTask implements Runnable {
    public final UpgradeChecker listener;
    public final Status response;

    public UpgradeCheckTask(UpgradeChecker listener, Status response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public final void run() {
        UpgradeChecker owner = this.listener;
        Status response = this.response;

        AlertDialogBuilder builder = new AlertDialogBuilder(owner.context);
        switch (response.statusCode) {
            case 0:
                // Defaults to 0 when never stored, so the first check passes.
                long date = PreferenceStore.getInstance().prefs.getLong("last_show_upgrade_time", 0);
                long now = System.currentTimeMillis();
                // 2 days plus 1 day in milliseconds: 172,800,000 + 86,400,000 = 259,200,000, which
                // fits in int arithmetic. Example: last shown 2 days ago gives 172,800,000, which
                // is too small, so no dialog appears.
                if (now - date >= 2 * 24 * 3600 * 1000 + 24 * 3600 * 1000) {
                    PreferenceStore instance = PreferenceStore.getInstance();
                    // The time is saved before the dialog is shown, so tapping 稍后再说 still starts a
                    // new three-day wait.
                    instance.editor.putLong("last_show_upgrade_time", now);
                    instance.editor.commit();
                    AppHelper.trackUserAction("922400100008");
                    builder.build();
                    builder.setTitle("发现新版本");
                    builder.setMessage(response.message, Gravity.LEFT);
                    builder.setNegativeButton("稍后再说", null);
                    builder.setPositiveButton("立即更新", new UpgradeDownloadClickListener(owner, response));
                    builder.show();
                }
                break;
            case 1:
                AppHelper.trackUserAction("922400100008");
                builder.build();
                builder.setTitle("发现新版本");
                builder.dialog.setCancelable(false);
                builder.dialog.setCanceledOnTouchOutside(false);
                builder.setMessage(response.message, Gravity.LEFT);
                builder.setPositiveButton("立即更新", new ForceUpgradeClickListener(owner, response));
                builder.show();
                break;
        }
    }

}
