/*
 * Screen for resetting the trade password. It shows the user's masked phone number and collects a
 * card number, an SMS code and a new password of up to six digits. Clicks go to listeners from
 * app.account.modifypwd, each given this activity. Results come back on sendCodeCallback and
 * submitCallback, where an empty flag means success. A successful submit posts
 * FinishActivityRunnable, and finish also resets the code timer.
 */
package wind.deposit.bussiness.interconnect.account.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.support.PasswordMaskMethod;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.bussiness.interconnect.view.SlideSwitchButton;
import wind.deposit.bussiness.interconnect.view.TimerView;
import wind.deposit.windtrade.tradeplatform.bo.model.SmsSignResult;

import app.common.util.AppHelper;
import app.session2.SessionManager;
import app.trade.request2.TradeResultListener;
import app.account.modifypwd.FinishActivityRunnable;
import app.account.modifypwd.IdCardVerifyClickListener;
import app.account.modifypwd.PasswordVisibilityListener;
import app.account.modifypwd.ResetTradePwdClickListener;
import app.util.AppUtils2;

public class FindTradePwdActivity extends BaseFundActivity {
    public TextView phoneText;
    public EditText cardNumberEdit;
    public TimerView autoCodeTimer;
    public EditText autoCodeEdit;
    public EditText newPwdEdit;
    public TextView submitButton;
    public SlideSwitchButton slideSwitch;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.hideNavigationBar(false);
        this.navigationBar.setTitle(this.getString(R.string.find_trade_pwd));
        this.setContentView(R.layout.find_trade_pwd_screen);
        this.phoneText = this.findViewById(R.id.find_trade_pwd_phone);
        StringBuilder userPhoneBuilder = new StringBuilder();
        // getUserInfo must not return null here, since the phone is read from it with no check.
        UserInfo user = SessionManager.getInstance().getUserInfo();
        String userPhone =  user.getUserPhone();
        // Only an 11-character phone is masked: the first three characters, four stars, then
        // everything from index 7, so "13812345678" becomes "138****5678". Any other length leaves
        // the builder empty and the label blank.
        if (!TextUtils.isEmpty(userPhone) && userPhone.length() == 11) {
            userPhoneBuilder.append(userPhone.substring(0, 3));
            userPhoneBuilder.append("****");
            userPhoneBuilder.append(userPhone.substring(7));
        }

        this.phoneText.setText(userPhoneBuilder.toString());
        this.cardNumberEdit = this.findViewById(R.id.find_trade_pwd_cardnumber);
        this.autoCodeTimer = this.findViewById(R.id.find_trade_autocode_btn);
        this.autoCodeEdit = this.findViewById(R.id.find_trade_autocode);
        this.newPwdEdit = this.findViewById(R.id.find_trade_pwd_new);
        this.submitButton = this.findViewById(R.id.find_trade_pwd_submit);
        this.slideSwitch = this.findViewById(R.id.item_slideswitch);
        // Limits the new password to digits and at most six characters; see NumericLengthFilter.
        NumericLengthFilter findActivity_numberFilter = new NumericLengthFilter(6);
        InputFilter[] inputFilters = new InputFilter[]{findActivity_numberFilter};
        this.newPwdEdit.setFilters(inputFilters);
        // The password is masked by PasswordMaskMethod, and turning off long click removes the
        // long-press text menu from this field.
        this.newPwdEdit.setTransformationMethod(new PasswordMaskMethod());
        this.newPwdEdit.setLongClickable(false);
        this.autoCodeTimer.setOnClickTimerListener(new IdCardVerifyClickListener(FindTradePwdActivity.this));
        this.submitButton.setOnClickListener(new ResetTradePwdClickListener(FindTradePwdActivity.this));
        this.slideSwitch.setOntSlideSwitchListener(new PasswordVisibilityListener(FindTradePwdActivity.this));
        // The slide switch starts in its closed state.
        this.slideSwitch.setSwitchStatusOpen(false);
        AppHelper.trackUserAction("");
    }

    public TradeResultListener<SmsSignResult> sendCodeCallback = new TradeResultListener<SmsSignResult>() {
        public void onResult(String flag, String message, int code, SmsSignResult resultObj) {
            // The progress bar is closed before either outcome is handled.
            closeProgressBar();
            if ("".equals(flag)) {
                AppUtils2.showToast("验证码已用短信发送到你手机上！", Toast.LENGTH_LONG);
            } else {
                // Falls back to a fixed failure text when the server sends no message.
                AppUtils2.showToast(TextUtils.isEmpty(message)?"验证码发送失败":message, Toast.LENGTH_LONG);
            }
        }
    };

    public TradeResultListener<SmsSignResult> submitCallback = new TradeResultListener<SmsSignResult>() {
        public void onResult(String flag, String message, int code, SmsSignResult resultObj) {
            if ("".equals(flag)) {
                // On success the finish work is posted as a FinishActivityRunnable rather than run
                // inside the callback.
                post(new FinishActivityRunnable(FindTradePwdActivity.this));
            } else {
                AppUtils2.showToast(TextUtils.isEmpty(message)?"":message, Toast.LENGTH_LONG);
            }
        }
    };
    public void finish() {
        super.finish();
        // Any path that calls finish also resets autoCodeTimer.
        this.autoCodeTimer.reset();
    }
    /**
     * Accepts an insertion only if all of it is digits, then lets LengthFilter cut it to fit the
     * maximum.
     */
    public class NumericLengthFilter extends InputFilter.LengthFilter implements InputFilter {
        public NumericLengthFilter(int max) {
            super(max);
        }
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if(source != null) {
                String regex = "[0-9]+";
                // Deleting passes an empty source, which fails "[0-9]+", but returning "" then is
                // the same empty replacement, so deleting still works. A paste such as "12a" is
                // rejected as a whole.
                if(source.toString().matches(regex)) {
                    // With max 6, current text "1234" and "567" pasted at the end, LengthFilter
                    // keeps room for two characters and returns "56".
                    return super.filter(source, start, end, dest, dstart, dend);
                }
            }
            return "";
        }
    }
}
