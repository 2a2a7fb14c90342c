package core.base.module.ui.account.listener;

import android.view.View;

import wind.deposit.bussiness.interconnect.account.activity.AccountInfoDetailActivity;

/**
 * Reset button: drops the edits and shows the detail as it was when the screen opened.
 */
public class ResetClickListener implements View.OnClickListener {
    public final AccountInfoDetailActivity activity;

    public ResetClickListener(AccountInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.editedDetail = activity.originalDetail.deepCopy(activity.originalDetail);
        activity.populateForm(activity.originalDetail);
    }
}
