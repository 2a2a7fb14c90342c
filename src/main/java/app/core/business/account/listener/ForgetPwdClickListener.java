package app.core.business.account.listener;

import android.view.View;

import app.view.listener.BaseConfirmDialog;
import wind.deposit.bussiness.interconnect.gesturepwd.GesturePwdUnLockActivity;

/**
 * "Forgot gesture" on the older gesture unlock screen: after a confirm it forgets the gesture,
 * which logs out.
 */
public class ForgetPwdClickListener implements View.OnClickListener {
    public final GesturePwdUnLockActivity activity;

    public ForgetPwdClickListener(GesturePwdUnLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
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
