package app.core.module.account.ui.task;

import wind.deposit.bussiness.interconnect.account.activity.AccountInfoActivity;

/** After WeChat is bound: the WeChat row shows the WeChat nickname and takes no more taps. */
public class BindSuccessTask implements Runnable {

	public final AccountInfoActivity activity;

	public BindSuccessTask(AccountInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.weixinText.setText(activity.nickname);
		activity.weixinLayout.setOnClickListener(null);
	}
}
