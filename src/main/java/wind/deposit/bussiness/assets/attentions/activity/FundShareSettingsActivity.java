/*
 * Shows a screen where the user sets the invested amount and tracking start date for one fund,
 * received as the "fund_info" extra that start() puts into the intent before launching this
 * activity for a result. onCreate fills the name, code and net value labels, seeds the amount
 * field and the start-date label, and hands the activity to listener objects for the OK button,
 * the navigation bar, the date label and the amount field. The date label is shared state:
 * showDatePicker reads its text to preset the picker and writes an accepted date back into it.
 */
package wind.deposit.bussiness.assets.attentions.activity;

import app.util.AppUtils2;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import app.core.AppConfig;

import datamodel.ImageViewModel;
import datamodel.TextViewModel;

import java.util.Calendar;


import app.core.fund.business.attention.listener.AmountChineseLetterListener;
import app.core.fund.business.attention.listener.SettingsNavigationListener;
import app.core.fund.business.attention.listener.SettingsOkClickListener;
import app.core.fund.business.attention.listener.StartTimeClickListener;
import core.app.business.assets.attention.data.AttentionManager;
import core.app.business.assets.attention.data.AttentionsListener;
import app.core.fund.business.attention.model.FundItem;
import app.core.business.assets.util.DateUtil;
import app.core.fund.business.util.NumberFormatUtil;
import app.core.fund.business.widget.FundDatePickerDialog;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.assets.view.MoneyEditText;

/**
 * 持有份额设置界面。
 * 
 */
public class FundShareSettingsActivity extends BaseFundActivity implements AttentionsListener {

    /** 设置持有份额的基金基本信息。 */
    public FundItem fundInfo;
    /** 关注数据的管理对象。 */
    public AttentionManager settingsManager;

    /** 基金名称的控件。 */
    public TextView nameView;
    /** 基金代码的控件。 */
    public TextView codeView;
    /** 基金的净值。 */
    public TextView netValueView;
    /** 输入投资金额的控件。 */
    public MoneyEditText investAmountEdit;
    /** 跟踪开始时间。 */
    public TextView startTimeView;
    /** 金额的中文大写。 */
    public TextView moneyCnView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resize mode makes the window shrink above the soft keyboard rather than being covered by
        // it, so the amount field stays reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.assets_positions_settings_screen);
        // The extra must be present: fundInfo is dereferenced below without a null check, so a
        // missing extra throws when the name is read.
        fundInfo = (FundItem) getIntent().getSerializableExtra("fund_info");

        settingsManager = AttentionManager.getInstance();
        navigationBar.setTitle(this.getString(R.string.attention_settings_title));
        // 导航栏的右侧按钮。
        final LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.trade_topbar_view, null);
        final TextView optionView = (TextView) view.findViewById(R.id.textView_option);
        optionView.setText(this.getString(R.string.attention_ok));
        optionView.setOnClickListener(new SettingsOkClickListener(this));
        navigationBar.setRightView(view);

        TextViewModel textModel = new TextViewModel(this.getString(R.string.attention_cancel));
        // The icon is 7/10 of one eleventh of the screen width, with integer division at each
        // step; for a width of 1080, 1080/11 = 98, 98*7 = 686 and 686/10 = 68 pixels, used for
        // both width and height.
        ImageViewModel imageModel = new ImageViewModel(R.drawable.top_button_normal_master,
                R.drawable.top_button_normal_master, (AppConfig.screenWidth / 11) * 7 / 10, (AppConfig.screenWidth / 11) * 7 / 10);
        navigationBar.setLeftView(imageModel, textModel);

        navigationBar.setListener(new SettingsNavigationListener(this));
        // 基本控件的初始化。
        nameView = (TextView) findViewById(R.id.textView_name);
        codeView = (TextView) findViewById(R.id.textView_code);
        netValueView = (TextView) findViewById(R.id.textView_netValue);
        investAmountEdit = (MoneyEditText) findViewById(R.id.editText_investAmount);
        startTimeView = (TextView) findViewById(R.id.textView_track_start_time);
        moneyCnView = (TextView) findViewById(R.id.textView_moneyCN);
        startTimeView.setOnClickListener(new StartTimeClickListener(this));

        investAmountEdit.setChineseLetterListener(new AmountChineseLetterListener(this));
        nameView.setText(fundInfo.name);
        codeView.setText(fundInfo.code);
        // NaN marks a missing net value, shown as "--" instead of a formatted number.
        if (Double.isNaN(fundInfo.netValue)) {
            netValueView.setText("--");
        } else {
            netValueView.setText(NumberFormatUtil.formatNetValue(fundInfo.netValue));
        }

        // 投资金额默认为100000
        if (Double.isNaN(fundInfo.investAmount)) {
            // A NaN amount means nothing was stored yet for this fund.
            investAmountEdit.setText(NumberFormatUtil.formatAmount(100000.0));
        } else {
            investAmountEdit.setText(NumberFormatUtil.formatAmount(fundInfo.investAmount));
        }
        investAmountEdit.setOverNumber(999999.0);

        Calendar calendar = null;
        // The stored date uses the pattern yyyy-MM-dd; an empty value, or a parse that yields
        // null, falls back to the current date.
        if (!TextUtils.isEmpty(fundInfo.trackStartTime)) {
            calendar = DateUtil.parseDate(fundInfo.trackStartTime, "yyyy-MM-dd");
        }
        if (null == calendar) {
            calendar = Calendar.getInstance();
        }
        // showDatePicker later parses this label with the pattern yyyy/MM/dd, so the display
        // format must match it for the picker to open on this date instead of today.
        startTimeView.setText(DateUtil.formatDisplayDate(calendar));
    }

    /*
     * 吐出错误信息提示。
     * 
     */
    public void showErrorDialog(final String tip) {
        // One OK button with a null listener only dismisses the dialog; setCancelable(false) stops
        // the back key and outside touches from closing it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.getString(R.string.trade_alert_title));
        builder.setMessage(tip);
        builder.setPositiveButton(this.getString(R.string.trade_alert_ok), null);
        builder.setCancelable(false);
        builder.show();
    }

    /*
     * 显示轻提示。
     * 
     */
    public final void showToast(String str) {
        // Empty text and the literal text "null" are dropped, so no toast appears for them.
        if (TextUtils.isEmpty(str) || "null".equals(str)) {
            return;
        }
        AppUtils2.showToast(str, Toast.LENGTH_SHORT);
    }

    /*
     * 显示日历选择界面。
     * 
     */
    public final void showDatePicker() {
        // Validates the picked date before it replaces the label; a rejected date leaves the label
        // unchanged and only shows a long toast.
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                Calendar cl = Calendar.getInstance();
                // clear() zeroes the time fields, so the comparison below is by date only; m is
                // zero-based, as DatePicker delivers it and Calendar.MONTH expects.
                cl.clear();
                cl.set(Calendar.YEAR, y);
                cl.set(Calendar.MONTH, m);
                cl.set(Calendar.DAY_OF_MONTH, d);
                Calendar curCalendar = Calendar.getInstance();
                // Today is rebuilt at midnight in the same way, so picking today gives equal
                // calendars, after() returns false, and the date is accepted.
                Calendar today = Calendar.getInstance();
                today.clear();
                today.set(Calendar.YEAR, curCalendar.get(Calendar.YEAR));
                today.set(Calendar.MONTH, curCalendar.get(Calendar.MONTH));
                today.set(Calendar.DAY_OF_MONTH, curCalendar.get(Calendar.DAY_OF_MONTH));

                if (cl.after(today)) {
                    AppUtils2.showToast(FundShareSettingsActivity.this.getString(R.string.attention_settings_over_time), Toast.LENGTH_LONG);
                } else if (y < 1990) {
                    AppUtils2.showToast(FundShareSettingsActivity.this.getString(R.string.attention_settings_before_time), Toast.LENGTH_LONG);
                } else {
                    // Written as yyyy/MM/dd, the same pattern parsed below when the picker is
                    // opened again.
                    String value = DateUtil.formatDate(cl, "yyyy/MM/dd");
                    if (!TextUtils.isEmpty(value)) {
                        startTimeView.setText(value);
                    }
                }
            }
        };

        // The picker opens on the date currently shown, or on today if the label is empty or does
        // not parse.
        String text = startTimeView.getText().toString();
        Calendar defCL = null;
        if (!TextUtils.isEmpty(text)) {
            defCL = DateUtil.parseDate(text, "yyyy/MM/dd");
        }

        if (defCL == null) {
            defCL = Calendar.getInstance();
        }
        int y = defCL.get(Calendar.YEAR);
        int m = defCL.get(Calendar.MONTH);
        int d = defCL.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, as the dialog expects, so the month passes through
        // unchanged.
        FundDatePickerDialog picker = new FundDatePickerDialog(FundShareSettingsActivity.this, listener, y, m, d);
        picker.show();
    }

    /**
     * Static form of showDatePicker that delegates to the given activity, which must not be null.
     */
    public static void showDatePickerOf(FundShareSettingsActivity activity) {
        activity.showDatePicker();
    }

    /**
     * Static form of showToast; the same empty and "null" filtering applies.
     */
    public static void showToastOf(FundShareSettingsActivity activity, String str) {
        activity.showToast(str);
    }

    /*
     * 开始该界面。
     */
    public static void start(BaseFundActivity activity, FundItem info, int requestCode) {
        // Started for a result, so the caller's onActivityResult receives requestCode when this
        // screen sets its result.
        Intent intent = new Intent(activity, FundShareSettingsActivity.class);
        intent.putExtra("fund_info", info);
        activity.startActivityForResult(intent, requestCode);
    }

}
