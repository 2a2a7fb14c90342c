package app.unlock.ui;

import app.view.listener.BaseConfirmDialog;
import wind.deposit.bussiness.interconnect.unlock.GesturePwdUnLockActivity;

/**
 * Dialog confirm action on the gesture unlock screen: confirming calls the activity's logout and
 * returns true, the same as GesturePwdUnLockCancelListener.
 */
public class GesturePwdUnLockConfirmListener extends BaseConfirmDialog.ConfirmListener {
    public final GesturePwdUnLockActivity activity;

    public GesturePwdUnLockConfirmListener(GesturePwdUnLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onConfirm() {
        activity.logout();
        return true;
    }
}
