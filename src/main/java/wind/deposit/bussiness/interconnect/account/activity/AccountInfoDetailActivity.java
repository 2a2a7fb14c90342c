/*
 * Shows the user's profile-completeness form, filled from the session's account detail, and
 * records edits to the certificate date and the good-faith flag. onCreate binds the views and
 * click listeners and keeps the session object as originalDetail and the result of deepCopy as
 * editedDetail. It then hands the filling of the views to FillDetailTask through populateForm. The
 * date picker and the good-faith screen write only into editedDetail. The good-faith choice goes
 * out through startActivityForResult and comes back in onActivityResult under the same request
 * code.
 */
package wind.deposit.bussiness.interconnect.account.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import core.base.module.ui.account.listener.CertDateClickListener;
import core.base.module.ui.account.listener.ResetClickListener;
import core.base.module.ui.account.listener.SureClickListener;
import wind.deposit.session.UserSession;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.interconnect.model.AccountCommInfo;
import wind.deposit.bussiness.interconnect.model.AccountDetail;
import wind.deposit.bussiness.interconnect.model.RespAccountDetail;

/**
 * 个人资料完整度界面
 */
public class AccountInfoDetailActivity extends BaseFundActivity {
    /**
     * Account detail as taken from UserSession; FillDetailTask reads the certificate date from
     * this object.
     */
    public RespAccountDetail originalDetail;
    public DatePickerDialog datePickerDialog;

    public TextView goodFaithFlagTips;
    public TextView investorTypeView;
    public TextView certificateDateView;
    public EditText emailInput;
    public EditText contactAddrInput;
    public EditText assetAmountInput;
    public EditText debtAmountInput;
    public EditText investStudyYearInput;
    public EditText investWorkYearInput;
    public EditText investExperYearInput;
    public EditText investTimeInput;
    public EditText loseRateInput;
    public Button sureButton;
    public Button resetButton;
    /**
     * Working detail that the date picker and the good-faith result change; none of the code here
     * writes to originalDetail.
     */
    public RespAccountDetail editedDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_info_detail);
        navigationBar.setTitle("资料完整度");
        investorTypeView = findViewById(R.id.account_investorType_input);
        certificateDateView = findViewById(R.id.account_certificateValidDate_input);
        emailInput = findViewById(R.id.account_email_input);
        contactAddrInput = findViewById(R.id.account_contactAddr_input);
        assetAmountInput = findViewById(R.id.account_assetAmount_input);
        debtAmountInput = findViewById(R.id.account_debtAmount_input);
        investStudyYearInput = findViewById(R.id.account_investStudyYear_input);
        investWorkYearInput = findViewById(R.id.account_investWorkYear_input);
        investExperYearInput = findViewById(R.id.account_investExperYear_input);
        investTimeInput = findViewById(R.id.account_investTime_input);
        loseRateInput = findViewById(R.id.account_loseRate_input);
        goodFaithFlagTips = findViewById(R.id.account_goodFaithFlag_tips);
        sureButton = findViewById(R.id.account_sure);
        resetButton = findViewById(R.id.account_reset);
        certificateDateView.setOnClickListener(new CertDateClickListener(this));
        sureButton.setOnClickListener(new SureClickListener(this));
        resetButton.setOnClickListener(new ResetClickListener(this));
        RespAccountDetail detail = UserSession.getInstance().getAccountDetail();
        originalDetail = detail;
        // editedDetail comes from deepCopy of the session detail, while the form below is filled
        // from detail itself.
        editedDetail = originalDetail.deepCopy(detail);
        populateForm(detail);
        findViewById(R.id.account_goodFaithFlag_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ensureDetailModels runs first, so editedDetail and its userInvestigativeInfo
                // exist before the flag is read. A flag of 1 is sent as positive_checked true, and
                // any other value as false.
                ensureDetailModels(AccountInfoDetailActivity.this);
                Intent intent = new Intent(AccountInfoDetailActivity.this, IntegrityRecordActivity.class);
                if (editedDetail != null && editedDetail.userInvestigativeInfo != null) {
                    intent.putExtra("positive_checked", editedDetail.userInvestigativeInfo.goodFaithFlag == 1);
                }
                // This request code must match the check in onActivityResult, or the returned
                // choice is ignored.
                startActivityForResult(intent, 2161);
            }
        });
    }

    public final void populateForm(RespAccountDetail accountDetail) {
        // A null detail leaves every view as the layout set it.
        if (accountDetail == null) {
            return;
        }
        post(new FillDetailTask(this,accountDetail));
    }

    public boolean isValidEmail(String email) {
        Matcher m = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$").matcher(email);
        return m.matches();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag changes only when the result is OK, the request code matches, data is present
        // and the models exist; otherwise the label keeps its text.
        if (resultCode == RESULT_OK
                && requestCode == 2161
                && data != null
                && editedDetail != null
                && editedDetail.userInvestigativeInfo != null) {
            // A missing extra reads as false, so the flag becomes 0 and the label shows 否.
            if (data.getBooleanExtra("positive_checked", false)) {
                editedDetail.userInvestigativeInfo.goodFaithFlag = 1;
            } else {
                editedDetail.userInvestigativeInfo.goodFaithFlag = 0;
            }
            updateGoodFaithText(AccountInfoDetailActivity.this, editedDetail.userInvestigativeInfo.goodFaithFlag);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // getInstance starts from the current moment and set changes only year, month and day,
            // so the stored value keeps the current time of day. DatePicker's zero-based month
            // goes straight into Calendar, which also counts months from zero.
            Calendar newCal = Calendar.getInstance();
            newCal.set(year, monthOfYear, dayOfMonth);
            long dateMillis = newCal.getTimeInMillis();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
            String date = dateFormat.format(dateMillis);
            certificateDateView.setText(date);
            // The date is kept as its epoch milliseconds written in decimal digits; FillDetailTask
            // reads an all-digit date string as exactly this form. This line expects
            // editedDetail.userCommonInfo to be non-null.
            String dateStr = new StringBuilder("").append(newCal.getTimeInMillis()).toString();
            editedDetail.userCommonInfo.certificateValidDate = dateStr;
        }
    };

    /**
     * Lets FillDetailTask show a null formatted date as empty text.
     */
    public final String nullToEmpty(String string) {
        if (string == null) {
            return "";
        }
        return string;
    }

    /**
     * Creates each missing level of editedDetail, so later code can read and write userCommonInfo
     * and userInvestigativeInfo without null checks. Objects that already exist are kept.
     */
    public static void ensureDetailModels(AccountInfoDetailActivity activity) {
        if (activity.editedDetail == null) {
            activity.editedDetail = new RespAccountDetail();
        }
        if (activity.editedDetail.userCommonInfo == null) {
            activity.editedDetail.userCommonInfo = new AccountCommInfo();
        }
        if (activity.editedDetail.userInvestigativeInfo == null) {
            activity.editedDetail.userInvestigativeInfo = new AccountDetail();
        }
    }

    /**
     * Only a flag of exactly 1 shows 是; 0 and every other value show 否.
     */
    public static void updateGoodFaithText(AccountInfoDetailActivity activity, int goodFaithFlag) {
        if (1 == goodFaithFlag) {
            activity.goodFaithFlagTips.setText("是");
        } else {
            activity.goodFaithFlagTips.setText("否");
        }
    }
}
