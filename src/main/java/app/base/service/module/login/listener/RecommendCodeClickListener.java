package app.base.service.module.login.listener;

import android.view.View;

import wind.deposit.bussiness.interconnect.login.activity.PhoneBindActivity;

/** The "recommend code" link shows or hides the recommend code input. */
public class RecommendCodeClickListener implements View.OnClickListener {

	public final PhoneBindActivity activity;

	public RecommendCodeClickListener(PhoneBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		View layout = activity.recommendCodeLayout;
		layout.setVisibility(layout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
