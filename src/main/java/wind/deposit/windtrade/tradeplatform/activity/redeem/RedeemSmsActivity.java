/*
 * Drives the SMS step of a fund redemption. onCreate reads the fund code, name, share count and
 * bound card from the launching intent. It then shows the masked phone tip and channel branding,
 * and requests the first code through sendSmsCode. The static submitRedeem checks the typed code
 * and sends the redemption through TradeService with a RedeemCallback. showTradeResult opens
 * TradeResultActivity with the same fields and closes this screen with RESULT_OK. Both static
 * methods read the fields set in onCreate, so they rely on it having run.
 */
package wind.deposit.windtrade.tradeplatform.activity.redeem;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import base.TaskRunner;
import app.util.AppUtils2;
import wind.deposit.R;
import wind.deposit.session.UserSession;
import wind.deposit.windtrade.TradeService;
import wind.deposit.windtrade.tradeplatform.activity.TradeActivity;
import wind.deposit.windtrade.tradeplatform.bo.model.BuyAndRedeemResult;
import wind.deposit.windtrade.tradeplatform.bo.model.RedeemBankCard;

public class RedeemSmsActivity extends TradeActivity {

    EditText codeInput;

    /**
     * Trimmed code of the last redemption sent; submitRedeem compares the next trimmed input with
     * it.
     */
    String lastCode;

    protected TextView resendButton;// 重发按钮

    protected Button verifyButton;

    /**
     * Set when a repeat of lastCode is held back and cleared when a request is sent, so repeats of
     * one code alternate between held back and sent.
     */
    protected boolean codeSubmitted;

    private TextView tipView;// 提示文本

    String fundCode;

    String fundName;

    double redeemShare;

    /**
     * The bind_card extra is required: onCreate dereferences it at once, and its IDs go into the
     * SMS request, the redemption and the result intent.
     */
    RedeemBankCard bindCard;

    private TextWatcher codeWatcher = new CodeTextWatcher(this);

    // 校验输入的验证码，通过后提交赎回请求
    static void submitRedeem(RedeemSmsActivity activity) {
        // A null Editable only gets a toast; the button state is left as it is.
        if (activity.codeInput.getText() == null) {
            AppUtils2.showToast("请输入验证码", Toast.LENGTH_SHORT);
        } else {
            boolean canSubmit;
            if (activity.isEmpty(activity.codeInput)) {
                activity.showMessage("请输入短信验证码");
                canSubmit = false;
            } else {
                String code = activity.codeInput.getText().toString().trim();
                // Worked case: a first tap with 1234 finds lastCode null and sends. A second tap
                // with 1234 is held back and disables the button. A third tap sends again because
                // codeSubmitted is now true.
                if (code.equals(activity.lastCode) && !activity.codeSubmitted) {
                    activity.codeSubmitted = true;
                    canSubmit = false;
                } else {
                    activity.lastCode = code;
                    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(activity.contentLayout.getChildAt(0).getWindowToken(), 0);
                    activity.codeSubmitted = false;
                    canSubmit = true;
                }
            }
            if (!canSubmit) {
                // Empty and held-back cases both end with the verify button disabled; nothing in
                // this method enables it again.
                activity.verifyButton.setEnabled(false);
            } else {
                activity.showLoading();
                RedeemCallback redeemCallback = new RedeemCallback(activity);
                String smsCode = activity.codeInput.getText().toString();
                TradeService.init();
                // The untrimmed text is sent, and the trade password comes from the tradePassword
                // extra of the launching intent, not from this screen.
                TradeService.redeem(activity.fundCode, activity.redeemShare, activity.bindCard.getBindCardID(),
                    smsCode, activity.bindCard.getChannelID(), activity.getIntent().getStringExtra("tradePassword"), redeemCallback);
            }
        }
    }

    // 跳转到交易结果页
    static void showTradeResult(RedeemSmsActivity activity, BuyAndRedeemResult result) {
        Intent intent = new Intent(activity, TradeResultActivity.class);
        intent.putExtra("fund_code", activity.fundCode);
        intent.putExtra("fund_name", activity.fundName);
        // Type 1 selects the redemption branch of TradeResultActivity. The share count travels as
        // text, e.g. 12.5 as "12.5", and is rounded there.
        intent.putExtra("trade_type", 1);
        intent.putExtra("apply_amount", String.valueOf(activity.redeemShare));
        intent.putExtra("channel_id", activity.bindCard.getChannelID());
        intent.putExtra("trade_result", result);
        activity.startActivity(intent);
        // A caller that started this screen for a result receives RESULT_OK before it closes.
        activity.setResult(RESULT_OK);
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_sms_reg);
        titleBar.setTitle("短信验证");
        tipView = (TextView) findViewById(R.id.sms_tip);
        resendButton = (TextView) findViewById(R.id.resend);
        verifyButton = (Button) findViewById(R.id.verify_ok);
        codeInput = (EditText) findViewById(R.id.verify_code);
        codeInput.addTextChangedListener(codeWatcher);
        resendButton.setOnClickListener(new ResendClickListener(this));
        verifyButton.setOnClickListener(new VerifyClickListener(this));

        Intent intent = getIntent();
        this.fundCode = intent.getStringExtra("fund_code");// 基金代码
        this.fundName = intent.getStringExtra("fund_name");// 基金名称
        this.redeemShare = intent.getDoubleExtra("redeem_share", 0.00);
        this.bindCard = (RedeemBankCard) intent.getSerializableExtra("bind_card");

        CharSequence phoneText;
        String phone = getPhoneNumber(bindCard.getChannelID());
        if (phone == null) {
            phoneText = "";
        } else {
            // The masked form is always 3 + 4 + 4 = 11 characters, e.g. 13812345678 becomes
            // 138****5678. After the two-character prefix, the span from 2 to 13 colors exactly
            // the number.
            phone = phone.subSequence(0, 3).toString() + "****"
                + phone.substring(phone.length() - 4, phone.length());
            phoneText = "已向" + phone + "发送短信验证码";
            SpannableString ss = new SpannableString(phoneText);
            String mColor = "#ff9c18";
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(mColor));

            ss.setSpan(span, 2, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            phoneText = ss;
        }
        tipView.setText(phoneText);

        // 101 shows the logo. 102 and 103 hide it and show a provider line with the channel name
        // from the logged-in user's account, or an empty name without a user. Other values keep
        // the layout as inflated.
        int channelID = bindCard.getChannelID();
        if (101 == channelID) {
            findViewById(R.id.company_logo).setVisibility(View.VISIBLE);
        } else if (102 == channelID
            || 103 == channelID) {
            TextView view = (TextView) findViewById(R.id.company_info);
            String text = getResources().getString(R.string.fund_provider,
                UserSession.getInstance().getUser() == null ? ""
                    : UserSession.getInstance().getUser().getUserAccount().getChannelNameByID(channelID)
                        .getChannelName());
            view.setText(text);
            view.setVisibility(View.VISIBLE);
            findViewById(R.id.company_logo).setVisibility(View.GONE);

        }

        // Runs last because sendSmsCode reads bindCard.
        sendSmsCode(true);
    }

    protected final void sendSmsCode(boolean isFirst) {
        // 1、定义回调
        SmsSendCallback smsCallback = new SmsSendCallback(this);
        // 3. 添加回调
        TaskRunner.with(this).run(smsCallback);
        // 4、发请求
        showLoading();

        String phone = getPhoneNumber(bindCard.getChannelID());
        // Type 1 for the first request made from onCreate, type 2 for a resend.
        int type = isFirst ? 1/* 首次 */: 2/* 重发 */;
        SmsSendResultCallback callback = new SmsSendResultCallback(this);
        TradeService.init();
        TradeService.requestSmsCode(5, phone,
            bindCard.getBindCardID(), 0, type, bindCard.getChannelID(),
            callback);
    }
}
