package app.module.business.interconnect.gesture;

import android.view.View;

import app.view.listener.BaseConfirmDialog;
import wind.deposit.R;
import wind.deposit.bussiness.interconnect.gesturepwd.GesturePwdModifyActivity;

/**
 * The bottom text of the older gesture modify screen: while the new gesture is being confirmed it
 * drops the first drawing; otherwise the old gesture is forgotten, which logs out after a confirm.
 */
public class ModifyForgetClickListener implements View.OnClickListener {
    public final GesturePwdModifyActivity activity;

    public ModifyForgetClickListener(GesturePwdModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isSettingNew && activity.lockView.hasOncePwd) {
            activity.lockView.reset();
            activity.remindView.clearSelection();
            activity.remindText.setText(activity.getResources().getString(R.string.lock_setting));
            return;
        }
        BaseConfirmDialog dialog = new BaseConfirmDialog();
        dialog.message = "退出登录将清空手势密码，\n确认继续吗？";
        dialog.listener = new BaseConfirmDialog.ConfirmListener() {
            @Override
            public boolean onConfirm() {
                activity.forgetGesturePwd();
                return true;
            }
        };
        dialog.show(activity);
    }
}
