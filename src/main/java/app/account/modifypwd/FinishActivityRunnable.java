/*
 * Shows a short toast reporting that the trade password reset succeeded and then finishes the held
 * FindTradePwdActivity, so the user leaves the reset screen as soon as this runs.
 */
package app.account.modifypwd;

import android.widget.Toast;
import wind.deposit.bussiness.interconnect.account.activity.FindTradePwdActivity;
import app.util.AppUtils2;

public class FinishActivityRunnable implements Runnable {
    public final FindTradePwdActivity activity;

    public FinishActivityRunnable(FindTradePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppUtils2.showToast("重置交易密码成功!", Toast.LENGTH_SHORT);
        this.activity.finish();
    }
}
