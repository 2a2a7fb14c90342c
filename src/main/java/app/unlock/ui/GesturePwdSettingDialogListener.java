/*
 * Handles both buttons of a dialog on the gesture-password settings screen. Confirming opens the
 * fingerprint lock dialog, and its result goes to a GesturePwdCheckListener. Cancelling shows a
 * follow-up notice saying where fingerprint unlock can be turned on later, then returns the base
 * class's onCancel result.
 */
package app.unlock.ui;

import java.util.Objects;

import app.auth.secret.FingerprintDialog;
import app.view.listener.BaseConfirmDialog;
import wind.deposit.bussiness.interconnect.unlock.GesturePwdSettingActivity;

public class GesturePwdSettingDialogListener extends BaseConfirmDialog.ConfirmListener {

    public final GesturePwdSettingActivity activity;

    public GesturePwdSettingDialogListener(GesturePwdSettingActivity activity) {
        this.activity = activity;
    }

    @Override public boolean onConfirm() {
        GesturePwdSettingActivity gesturePwdSettingActivity = this.activity;
        int i = 0;

        // The fingerprint dialog is hosted by the settings activity's support fragment manager,
        // and the new check listener keeps that activity so it can close it on success.
        FingerprintDialog.showLock(gesturePwdSettingActivity.getSupportFragmentManager(),
                new GesturePwdCheckListener(gesturePwdSettingActivity));
        return true;
    }

    @Override public boolean onCancel() {
        GesturePwdSettingActivity gesturePwdSettingActivity = this.activity;
        int i = 0;
        // A null activity throws NullPointerException here, before the notice dialog is built.
        Objects.requireNonNull(gesturePwdSettingActivity);

        // The notice has no listener and no title or confirm text, and its cancel text is empty.
        BaseConfirmDialog dialog = new BaseConfirmDialog();
        dialog.message = "设置指纹解锁，登录更安全快捷，如需开启，可在“个人中心-密码管理”中设置";
        dialog.confirmText = null;
        dialog.cancelText = "";
        dialog.title = null;
        dialog.listener = null;
        dialog.show(gesturePwdSettingActivity);
        return super.onCancel();
    }
}
