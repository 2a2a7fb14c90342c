/*
 * Receives fingerprint check results for the gesture-password settings screen. Success shows a
 * toast and closes the screen, and an abandon with code 146 shows a failure toast.
 */
package app.unlock.ui;

import com.blankj.utilcode.util.ToastUtils;

import app.auth.secret.FingerprintDialog;
import wind.deposit.bussiness.interconnect.unlock.GesturePwdSettingActivity;

public class GesturePwdCheckListener implements FingerprintDialog.CheckCallback {

    public final GesturePwdSettingActivity activity;

    public GesturePwdCheckListener(GesturePwdSettingActivity activity) {
        this.activity = activity;
    }

    @Override public void onCheckSuccess(String account) {
        ToastUtils.showShort("启用指纹解锁成功", -1);
        this.activity.finish();
    }

    @Override public void onCheckAbandon(int code) {
        // Any other abandon code passes silently, and the screen stays open.
        if (code == 146) {
            ToastUtils.showShort("启用指纹失败");
        }
    }
}
