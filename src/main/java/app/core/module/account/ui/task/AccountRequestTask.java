package app.core.module.account.ui.task;

import app.trade.AccountManager;
import wind.deposit.bussiness.interconnect.account.activity.AccountInfoActivity;
import wind.deposit.session.UserSession;

/**
 * Loads the account detail for the account info screen: the reply is kept in accountDetail (the
 * detail row opens only then) and its completeness shows beside the row.
 */
public class AccountRequestTask implements Runnable {

	public final AccountInfoActivity activity;

	public AccountRequestTask(AccountInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AccountManager.getService().queryAccountInfoDetail((code, msg, nextStep, detail) -> activity.post(() -> {
			activity.hideProgressMum();
			if ("E0000".equals(code) && detail != null) {
				activity.accountDetail = detail;
				UserSession.getInstance().setAccountDetail(detail);
				activity.accountDetailRatioText.setText(detail.perfection + "%");
			}
		}));
	}
}
