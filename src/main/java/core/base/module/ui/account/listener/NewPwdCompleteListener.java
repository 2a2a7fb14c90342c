package core.base.module.ui.account.listener;

import wind.deposit.bussiness.interconnect.account.activity.FindLoginLockPwdActivity;
import wind.deposit.bussiness.interconnect.view.LocusPassWordView;

/**
 * The new pattern: the first drawing is kept and previewed, the second must repeat it to be saved;
 * each mismatch counts towards the start-over after three.
 */
public class NewPwdCompleteListener implements LocusPassWordView.PasswordListener {
    public final FindLoginLockPwdActivity activity;

    public NewPwdCompleteListener(FindLoginLockPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String password) {
        if (activity.drawCount == 0) {
            activity.drawnPassword = password;
            activity.drawCount = 1;
            FindLoginLockPwdActivity.getSmallPasswordView(activity).setPattern(password);
            FindLoginLockPwdActivity.getSmallPasswordView(activity).setInit(true);
            activity.tipsText.setText("再次绘制解锁图案");
            activity.passwordView.clearPassword();
        } else if (password.equals(activity.drawnPassword)) {
            activity.saveGesturePassword();
        } else {
            activity.errorCount++;
            FindLoginLockPwdActivity.showMismatchError(activity);
        }
    }
}
