package core.base.module.ui.account.listener;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.View;

import java.util.Calendar;

import wind.deposit.bussiness.interconnect.account.activity.AccountInfoDetailActivity;

/**
 * Certificate date row: opens the date picker on the date set so far (epoch millis), else on
 * today; the picked date goes to the screen's dateSetListener.
 */
public class CertDateClickListener implements View.OnClickListener {
    public final AccountInfoDetailActivity activity;

    public CertDateClickListener(AccountInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AccountInfoDetailActivity.ensureDetailModels(activity);
        Calendar calendar = Calendar.getInstance();
        String date = activity.editedDetail.userCommonInfo.certificateValidDate;
        if (!TextUtils.isEmpty(date) && date.matches("^[0-9]*$")) {
            calendar.setTimeInMillis(Long.parseLong(date));
        }
        activity.datePickerDialog = new DatePickerDialog(activity, activity.dateSetListener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        activity.datePickerDialog.show();
    }
}
