/*
 * Shows a success toast for the trade-password reset, then closes the activity held by the given
 * reset callback.
 */
package app.account.modifypwd;

import wind.deposit.bussiness.interconnect.account.activity.FindTradePwdActivity;
import app.util.AppUtils2;

public class FinishActivityRunnable implements Runnable {
    public final FindTradePwdActivity.ResetPwdCallback callback;

    public FinishActivityRunnable(FindTradePwdActivity.ResetPwdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        AppUtils2.showToast("重置交易密码成功!", 0);
        // The activity is reached through the callback's own field and is not stored here.
        this.callback.activity.finish();
    }
}
