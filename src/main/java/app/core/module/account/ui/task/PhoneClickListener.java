package app.core.module.account.ui.task;

import android.view.View;

import wind.deposit.bussiness.interconnect.account.activity.AccountInfoActivity;

/** A tap on the bound phone number opens the change-phone page. */
public class PhoneClickListener implements View.OnClickListener {

	public final AccountInfoActivity activity;

	public PhoneClickListener(AccountInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openChangePhoneWeb();
	}
}
