package app.core.fund.business.attention.listener;

import android.app.Activity;
import android.view.View;

import java.util.Calendar;

import app.assets.callback.ResultCallback;
import app.core.business.assets.util.DateUtil;
import wind.deposit.bussiness.assets.attentions.activity.FundShareSettingsActivity;

/**
 * "Done": saves the invest amount and the start day on the server, then closes with RESULT_OK so
 * the watch list reloads.
 */
public class SettingsOkClickListener implements View.OnClickListener {

    public final FundShareSettingsActivity activity;

    public SettingsOkClickListener(FundShareSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final double amount = activity.investAmountEdit.getNumber();
        Calendar day = DateUtil.parseDate(activity.startTimeView.getText().toString(), "yyyy/MM/dd");
        if (day == null) {
            day = Calendar.getInstance();
        }
        activity.openProgressBar();
        activity.settingsManager.save(new ResultCallback() {
            @Override
            public void onSuccess(Object o, int status, Object tag) {
                activity.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.closeProgressBar();
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                });
            }

            @Override
            public void onError(String code, final String msg, int status, Object tag) {
                activity.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.closeProgressBar();
                        FundShareSettingsActivity.showToastOf(activity, msg);
                    }
                });
            }
        }, activity.fundInfo.code, amount, DateUtil.formatDate(day, "yyyy-MM-dd"));
    }
}
