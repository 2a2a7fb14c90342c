package core.base.module.ui.account.listener;

import android.graphics.Color;

import app.common.util.AppHelper;
import wind.deposit.bussiness.interconnect.account.activity.FindLoginLockPwdActivity;
import wind.deposit.bussiness.interconnect.view.LocusPassWordView;
import wind.deposit.session.UserSession;

/**
 * The drawing of the original pattern: when it matches the one kept for the login name, the pad
 * goes on to the new pattern; otherwise it shows the error.
 */
public class OldPwdCompleteListener implements LocusPassWordView.PasswordListener {
    public final FindLoginLockPwdActivity activity;

    public OldPwdCompleteListener(FindLoginLockPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String password) {
        String loginName = UserSession.getInstance().getUserInfo().getLoginName();
        if (password.equals(AppHelper.getPwdGestureLock(activity, loginName))) {
            activity.tipsText.setTextColor(activity.normalTextColor);
            activity.tipsText.setText("绘制解锁图案");
            activity.passwordView.clearPassword();
            activity.passwordView.setOnCompleteListener(activity.newPwdListener);
        } else {
            activity.tipsText.setTextColor(Color.RED);
            activity.tipsText.setText("原密码错误，请重新绘制");
            activity.passwordView.showError(500L);
        }
    }
}
