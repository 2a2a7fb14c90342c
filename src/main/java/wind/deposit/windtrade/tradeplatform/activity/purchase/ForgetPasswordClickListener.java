package wind.deposit.windtrade.tradeplatform.activity.purchase;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import wind.deposit.bussiness.interconnect.account.activity.FindTradePwdActivity;

/** Opens the reset of a forgotten trade password. */
public class ForgetPasswordClickListener implements View.OnClickListener {
    private final Activity activity;

    public ForgetPasswordClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, FindTradePwdActivity.class));
    }
}
