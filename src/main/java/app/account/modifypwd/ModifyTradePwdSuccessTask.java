/*
 * A runnable for the trade-password change screen that shows a short toast and then finishes that
 * screen. It can be posted once the change has gone through.
 */
package app.account.modifypwd;

import android.widget.Toast;
import app.util.AppUtils2;

import wind.deposit.bussiness.interconnect.account.activity.ModifyTradePwdActivity;

public class ModifyTradePwdSuccessTask implements Runnable {
    public final ModifyTradePwdActivity activity;
    public ModifyTradePwdSuccessTask(ModifyTradePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppUtils2.showToast("密码修改成功！", Toast.LENGTH_SHORT);
        activity.finish();
    }
}
