package core.base.module.ui.account.listener;

import wind.deposit.bussiness.interconnect.account.activity.FindLoginLockPwdActivity;
import wind.deposit.bussiness.interconnect.view.LocusPassWordView;

/** A new drawing takes the tip back to its normal colour after an error. */
public class CanvasingListener implements LocusPassWordView.OnCanvasingListener {
    public final FindLoginLockPwdActivity activity;

    public CanvasingListener(FindLoginLockPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCanvasing() {
        activity.tipsText.setTextColor(activity.normalTextColor);
    }
}
