/*
 * Screen for changing the trade password. It has old and new password fields, both masked and
 * closed to long press, each with its own slide switch and visibility listener, plus a
 * forgot-password link. SubmitTradePwdClickListener sends the request, and the reply comes back on
 * signCallback. An empty flag there means success and posts ModifyTradePwdSuccessTask; any other
 * flag shows the server message.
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
import wind.deposit.bussiness.interconnect.view.SlideSwitchButton;
import wind.deposit.windtrade.tradeplatform.bo.model.SmsSignResult;

import app.common.util.AppHelper;
import app.trade.request2.TradeResultListener;
import app.account.modifypwd.ConfirmPwdVisibilityListener;
import app.account.modifypwd.ModifyTradePwdForgetListener;
import app.account.modifypwd.ModifyTradePwdSuccessTask;
import app.account.modifypwd.SubmitTradePwdClickListener;
import app.account.modifypwd.TradePwdVisibilityListener;
import app.util.AppUtils2;

public class ModifyTradePwdActivity extends BaseFundActivity {

    public EditText oldPwdEdit;
    public EditText newPwdEdit;
    public TextView submitButton;
    public SlideSwitchButton newPwdSwitch;
    public SlideSwitchButton oldPwdSwitch;
    public TextView forgotPwdLink;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN moves the window so the focused field stays visible when the keyboard opens,
        // without resizing the layout.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        this.hideNavigationBar(false);
        AppHelper.trackUserAction("");
        this.navigationBar.setTitle(this.getString(R.string.modify_trade_pwd));
        this.setContentView(R.layout.modify_trade_pwd_screen);
        this.oldPwdEdit = this.findViewById(R.id.modify_trade_pwd_old);
        this.newPwdEdit = this.findViewById(R.id.modify_trade_pwd_new);
        this.submitButton = this.findViewById(R.id.modify_pwd_submit);
        this.newPwdSwitch = this.findViewById(R.id.item_slideswitch);
        this.forgotPwdLink = this.findViewById(R.id.modify_pwd_foundpwd);
        this.oldPwdSwitch = this.findViewById(R.id.item_slideswitch_origin);
        ModifyPwdNumericFilter inputFilters = new ModifyPwdNumericFilter(6);
        InputFilter[] numberFilter = new InputFilter[]{inputFilters};
        // Only the new password gets the six-digit numeric filter; the old password field takes
        // any input.
        this.newPwdEdit.setFilters(numberFilter);
        this.oldPwdEdit.setLongClickable(false);
        this.newPwdEdit.setLongClickable(false);
        // A single PasswordMaskMethod instance is shared by both fields.
        PasswordMaskMethod pwdTransformatio = new PasswordMaskMethod();
        this.oldPwdEdit.setTransformationMethod(pwdTransformatio);
        this.newPwdEdit.setTransformationMethod(pwdTransformatio);
        this.submitButton.setOnClickListener(new SubmitTradePwdClickListener(this));
        this.newPwdSwitch.setOntSlideSwitchListener(new TradePwdVisibilityListener(this));
        // The switch with id item_slideswitch_origin is paired with the old password field and
        // gets ConfirmPwdVisibilityListener.
        this.oldPwdSwitch.setOntSlideSwitchListener(new ConfirmPwdVisibilityListener(this));
        this.forgotPwdLink.setOnClickListener(new ModifyTradePwdForgetListener(this));
        // Both switches start closed.
        this.newPwdSwitch.setSwitchStatusOpen(false);
        this.oldPwdSwitch.setSwitchStatusOpen(false);
    }

    public TradeResultListener<SmsSignResult> signCallback = new TradeResultListener<SmsSignResult>() {
        public void onResult(String flag, String message, int code, SmsSignResult resultObj) {
            // The progress bar is closed before either outcome is handled.
            ModifyTradePwdActivity.this.closeProgressBar();
            if ("".equals(flag)) {
                ModifyTradePwdActivity.this.post(new ModifyTradePwdSuccessTask(ModifyTradePwdActivity.this));
            } else {
                // With no message from the server, an empty text is passed to the toast.
                AppUtils2.showToast(TextUtils.isEmpty(message)?"":message, Toast.LENGTH_LONG);
            }
        }
    };

    /**
     * Rejects any insertion that is not all digits and trims digit input to fit the maximum.
     */
    public class ModifyPwdNumericFilter extends InputFilter.LengthFilter implements InputFilter {
        public ModifyPwdNumericFilter(int max) {
            super(max);
        }
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if(source != null) {
                String regex = "[0-9]+";
                if(source.toString().matches(regex)) {
                    // With max 6, text "12345" and "78" typed, LengthFilter has room for one
                    // character and returns "7". Deleting passes an empty source, gets "" back and
                    // so still removes the text.
                    return super.filter(source, start, end, dest, dstart, dend);
                }
            }
            return "";
        }
    }
}
