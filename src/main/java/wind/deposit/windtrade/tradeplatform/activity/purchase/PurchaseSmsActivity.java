/*
 * Handles SMS verification for a fund purchase. onCreate shows the masked phone number for the
 * channel, attaches one click listener to the resend link, the verify button and the not-received
 * link, and immediately requests the first code. requestSmsCode asks TradeService to send a code,
 * marking it as a first send or a resend, and smsCallback receives the answer. submitSmsCode
 * checks the typed code and calls TradeService.purchase with the order data that the confirmation
 * screen put in the intent; purchaseCallback receives the result. lastCode and codeUnchanged keep
 * state between submissions so that one repeat of the same code is held back.
 */
package wind.deposit.windtrade.tradeplatform.activity.purchase;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;

import analytics.EventTracker;
import base.TaskRunner;
import util.Logger;
import app.util.AppUtils2;
import wind.deposit.R;
import wind.deposit.windtrade.TradeService;
import wind.deposit.windtrade.tradeplatform.activity.TradeActivity;
import wind.deposit.windtrade.tradeplatform.bo.model.BuyAndRedeemResult;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;
import wind.deposit.session.UserSession;

/**
 * 基金购买－短信验证
 */
public class PurchaseSmsActivity extends TradeActivity {

    final String logTag = PurchaseSmsActivity.class.getName() + "::";

    protected TextView resendView;
    protected Button verifyButton;
    protected EditText codeInput;
    private TextView tipView;

    /**
     * lastCode holds the last code actually submitted. codeUnchanged is set once a repeat
     * submission of that same code has been held back.
     */
    String lastCode;
    protected boolean codeUnchanged;
    /**
     * Stays -1 until onCreate replaces it with the intent's channelID, which defaults to 0 when
     * the extra is missing.
     */
    protected int channelId = -1;

    private TextView notReceiveView;

    private View.OnClickListener clickListener = new SmsClickListener(this);

    private ResultCallback<String> smsCallback = new SmsCodeResultCallback(this);

    ResultCallback<BuyAndRedeemResult> purchaseCallback = new SmsPurchaseResultCallback(this);

    private TextWatcher codeWatcher = new SmsCodeTextWatcher(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.purchase_sms_reg);

        titleBar.setTitle("短信验证");

        tipView = (TextView) findViewById(R.id.sms_tip);
        channelId = getIntent().getIntExtra("channelID", 0);
        String phoneNumber = getSmsPhone(channelId);
        // getSmsPhone is inherited; a null number leaves the tip empty.
        if (phoneNumber == null) {
            tipView.setText("");
        } else {
            // Keeps the first 3 and last 4 characters with four stars between them, so the masked
            // text is always 11 characters: "12345678901" becomes "123****8901". After the
            // 2-character prefix it spans indices 2 to 13, which is exactly the coloured range.
            StringBuilder sb = new StringBuilder(phoneNumber.length() + 6);
            sb.append(phoneNumber.subSequence(0, 3));
            sb.append("****");
            sb.append(phoneNumber.substring(phoneNumber.length() - 4, phoneNumber.length()));
            SpannableString ss = new SpannableString("已向" + sb.toString() + "发送短信验证码");
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9c18")), 2, 13,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipView.setText(ss);
        }

        codeInput = (EditText) findViewById(R.id.verify_code);
        codeInput.addTextChangedListener(codeWatcher);

        resendView = (TextView) findViewById(R.id.resend);
        verifyButton = (Button) findViewById(R.id.verify_ok);
        notReceiveView = (TextView) findViewById(R.id.connot_receive_smscode);
        notReceiveView.setOnClickListener(clickListener);
        resendView.setOnClickListener(clickListener);
        verifyButton.setOnClickListener(clickListener);

        // Passing true marks the first send (operType 1); passing false gives 2.
        requestSmsCode(true);

        // Only 101 and 102 are handled here. For 102 the provider name is empty when no user is
        // logged in or the channel lookup returns null.
        if (channelId == 101) {
            findViewById(R.id.company_logo).setVisibility(View.VISIBLE);
        } else if (channelId == 102) {
            TextView company_info = (TextView) findViewById(R.id.company_info);
            company_info.setText(getResources().getString(R.string.fund_provider,
                    (UserSession.getInstance().getLoginUser() == null || UserSession.getInstance().getLoginUser()
                            .getUserAccount().getChannelNameByID(channelId) == null) ? "" : UserSession.getInstance()
                            .getLoginUser().getUserAccount().getChannelNameByID(channelId).getChannelName()));
            company_info.setVisibility(View.VISIBLE);
            findViewById(R.id.company_logo).setVisibility(View.GONE);
        }

        // Tracks an analytics event each time the screen is created.
        EventTracker.track("802400110004");
    }

    /**
     * 请求短信验证码
     */
    protected final void requestSmsCode(boolean firstSend) {

        // The task is started on TaskRunner before the code request is sent, not after its reply.
        SmsRequestTask task = new SmsRequestTask(this);
        TaskRunner.getInstance(this).execute(task);
        showLoading();
        String smsPhone = getSmsPhone(channelId);
        int operType = firstSend ? 1 : 2;
        // The bind-card id falls back to 0 when the extra is missing.
        int bindcardID = getIntent().getIntExtra("bindcardID", 0);

        TradeService.getInstance().sendSmsCode(
                4,
                smsPhone,
                bindcardID, 0,
                operType, channelId, smsCallback);
    }

    /**
     * 提交短信验证码并申购
     */
    void submitSmsCode() {
        // Flow: empty input shows a message; a repeat of the last submitted code is held back
        // once; anything else hides the keyboard and places the order.
        if (codeInput.getText() == null) {
            AppUtils2.showToast("请输入验证码", Toast.LENGTH_SHORT);
        } else {
            boolean valid;
            if (isEmptyText((TextView) codeInput)) {
                showMessage("请输入短信验证码");
                valid = false;
            } else {
                String code = codeInput.getText().toString().trim();
                // 与上次相同的验证码首次再提交时不发起请求
                if (code.equals(lastCode) && !codeUnchanged) {
                    codeUnchanged = true;
                    valid = false;
                } else {
                    lastCode = code;
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(rootLayout.getChildAt(0).getWindowToken(), 0);
                    codeUnchanged = false;
                    valid = true;
                }
            }
            if (!valid) {
                // Both the empty case and the held-back repeat disable the verify button; nothing
                // in this method enables it again.
                verifyButton.setEnabled(false);
            } else {
                showLoading();
                // Reads back the extras that PurchaseDetailInfoActivity.startSmsActivity put in.
                // poundage and bindcardID default to 0 when missing.
                String windCode = getIntent().getStringExtra("windcode");
                BigDecimal purchaseAmmount = (BigDecimal) getIntent().getSerializableExtra("purchaseAmmount");
                float poundage = getIntent().getFloatExtra("poundage", 0.0F);
                int bindCardId = getIntent().getIntExtra("bindcardID", 0);
                // The SMS code goes to purchase untrimmed, unlike the trimmed copy compared
                // against lastCode.
                String smsCode = codeInput.getText().toString();
                String tradePassword = getIntent().getStringExtra("tradePassword");
                Logger.getInstance().debug(logTag,
                        "next()--> code = " + windCode + "; mChannelID = " + channelId + "; ammount = "
                                + purchaseAmmount + "; poundage = " + poundage + "; mBindCardID = " + bindCardId);
                TradeService.getInstance().purchase(channelId, windCode, purchaseAmmount, poundage, bindCardId,
                        smsCode, tradePassword, purchaseCallback);
            }
        }
    }

    /**
     * 收不到验证码的提示框
     */
    void showNotReceiveDialog() {
        // Inflates the help layout with no parent and shows it as the dialog's content.
        LinearLayout layout = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.purchase_sms_not_reveive_sms, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        AlertDialog dialog = builder.create();
        dialog.show();
        // The close listener is attached after show() and is constructed with the dialog instance
        // as well as this activity.
        layout.findViewById(R.id.close).setOnClickListener(new SmsDialogCloseListener(this, dialog));
    }

}
