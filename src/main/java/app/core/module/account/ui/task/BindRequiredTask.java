package app.core.module.account.ui.task;

import wind.deposit.bussiness.interconnect.account.activity.AccountInfoActivity;

/** The WeChat account is bound elsewhere: asks whether to bind it to this account anyway. */
public class BindRequiredTask implements Runnable {

	public final AccountInfoActivity activity;

	public BindRequiredTask(AccountInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AccountInfoActivity.triggerWeixinBindDialog(activity);
	}
}
