package app.core.fund.business.widget;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * The date picker of the holding settings; the day can't be set after today.
 */
public class FundDatePickerDialog extends DatePickerDialog {

    public FundDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int day) {
        super(context, listener, year, month, day);
        getDatePicker().setMaxDate(System.currentTimeMillis());
    }
}
