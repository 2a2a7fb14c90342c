/*
 * Click listener that opens IncomeDetailsActivity from the held UserIncomeDetailActivity, using a
 * plain explicit intent with no extras, so nothing from the click is passed to the details screen.
 */
package app.income;

import android.content.Intent;
import android.view.View;

import wind.deposit.bussiness.assets.assets.activity.IncomeDetailsActivity;
import wind.deposit.bussiness.assets.assets.activity.UserIncomeDetailActivity;

public class IncomeDetailsOpener implements View.OnClickListener {
	public final UserIncomeDetailActivity activity;

	public IncomeDetailsOpener(UserIncomeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        final Intent intent = new Intent(activity, IncomeDetailsActivity.class);
        activity.startActivity(intent);
    }
}
