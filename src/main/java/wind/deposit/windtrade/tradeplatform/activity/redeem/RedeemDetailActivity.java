/*
 * Final redeem step: it shows the fund, the share, the bank card and the channel's protocol links,
 * then carries the trade password into verification, SMS or submission. onCreate reads fundCode,
 * fundName, redeemShare and bindCard from the intent, and the other methods share these fields.
 * checkTradePassword sends a non-blank password to AccountService with a TradePasswordCallback.
 * submitRedeem sends the redeem order through TradeService with a RedeemCallback. startSmsVerify
 * passes the same data to RedeemSmsActivity. showTradeResult opens the result screen and returns
 * RESULT_OK, which RedeemConfirmActivity treats as the end of the flow.
 */
package wind.deposit.windtrade.tradeplatform.activity.redeem;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.util.AppUtils2;
import util.Logger;
import wind.deposit.R;
import wind.deposit.bussiness.interconnect.account.service.AccountService;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.session.UserSession;
import wind.deposit.windtrade.TradeService;
import wind.deposit.windtrade.tradeplatform.activity.TradeActivity;
import wind.deposit.windtrade.tradeplatform.bo.model.BindCardInfo;
import wind.deposit.windtrade.tradeplatform.bo.model.BuyAndRedeemResult;
import wind.deposit.windtrade.tradeplatform.bo.model.Channel;
import wind.deposit.windtrade.tradeplatform.bo.model.RedeemBankCard;

/**
 * 赎回确认界面。
 */
public class RedeemDetailActivity extends TradeActivity {
    public static final String TAG = RedeemDetailActivity.class.getName();

    private TextView fundNameView;
    private TextView fundCodeView;
    private TextView redeemShareView;
    private TextView bankCardView;
    private TextView forgetPasswordView;

    EditText passwordInput;
    private Button nextButton;

    String fundCode;
    String fundName;
    RedeemBankCard bindCard;
    double redeemShare;

    /** 校验交易密码，为空时提示输入。 */
    void checkTradePassword() {
        // The password is trimmed only for this emptiness check. toString never returns null, so a
        // blank input is what triggers the prompt.
        String password = passwordInput.getText().toString().trim();
        if (password != null && !password.equals("")) {
            TradePasswordCallback callback = new TradePasswordCallback(this);
            // The progress indicator is shown before the asynchronous verification starts.
            showProgress();
            AccountService.verifyTradePassword(password, callback);
        } else {
            showMessage("请输入交易密码");
        }
    }

    void log(String format, Object... args) {
        // Formats only when arguments are given, so a message with a literal "%" and no arguments
        // is logged unchanged.
        String message = args != null && args.length != 0 ? String.format(format, args) : format;
        Logger.getInstance().log(message);
    }

    void showTradeResult(BuyAndRedeemResult result) {
        Intent intent = new Intent(this, TradeResultActivity.class);
        intent.putExtra("fund_code", fundCode);
        intent.putExtra("fund_name", fundName);
        intent.putExtra("trade_type", 1);
        // String.valueOf on a double keeps the fraction, so a share of 100 is sent as "100.0".
        intent.putExtra("apply_amount", String.valueOf(redeemShare));
        intent.putExtra("channel_id", bindCard.getChannelID());
        intent.putExtra("trade_result", result);
        startActivity(intent);
        // RESULT_OK reaches RedeemConfirmActivity under request 20481, which then finishes too and
        // passes OK on up.
        setResult(RESULT_OK);
        finish();
    }

    void startSmsVerify() {
        Intent intent = new Intent(this, RedeemSmsActivity.class);
        // Unlike checkTradePassword, this sends the raw, untrimmed input text.
        String password = passwordInput.getText().toString();
        intent.putExtra("fund_code", fundCode);
        intent.putExtra("fund_name", fundName);
        intent.putExtra("redeem_share", redeemShare);
        intent.putExtra("bind_card", bindCard);
        intent.putExtra("tradePassword", password);
        startActivityForResult(intent, 20480);
    }

    void submitRedeem() {
        RedeemCallback callback = new RedeemCallback(this);
        String password = passwordInput.getText().toString();
        TradeService.getInstance();
        // The card supplies both the bind-card ID and the channel ID for the order. The trade
        // password is sent as typed.
        TradeService.redeem(fundCode, redeemShare, bindCard.getBindCardID(), null,
                bindCard.getChannelID(), password, callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.redeem_detail);
        titleBar.setTitle("赎回确认");

        fundNameView = (TextView) findViewById(R.id.textView_fundName);
        fundCodeView = (TextView) findViewById(R.id.textView_fundCode);
        redeemShareView = (TextView) findViewById(R.id.textView_redeemShare);
        bankCardView = (TextView) findViewById(R.id.textView_bankCard);
        passwordInput = (EditText) findViewById(R.id.fund_password_confirm);
        forgetPasswordView = (TextView) findViewById(R.id.forget_trade_password);
        forgetPasswordView.setOnClickListener(new ForgetPasswordClickListener(this));
        nextButton = (Button) findViewById(R.id.fund_btn_next);
        nextButton.setOnClickListener(new DetailNextClickListener(this));

        Intent intent = getIntent();
        fundCode = intent.getStringExtra("fundCode");
        fundName = intent.getStringExtra("fundName");
        // A missing share defaults to 0, so a missing share or a missing card closes the screen.
        redeemShare = intent.getDoubleExtra("redeemShare", 0.00);
        bindCard = (RedeemBankCard)intent.getSerializableExtra("bind_card");
        if(bindCard == null || redeemShare == 0.00 ){
            finish();
        }
        
        fundNameView.setText(fundName);
        fundCodeView.setText(fundCode);
        
        double share = redeemShare;
        // Uses the same whole-number display rule as RedeemConfirmActivity.formatShare.
        int intShare = (int)share;
        String redeemShareStr = intShare == share ? String.valueOf(intShare) : String.valueOf(share);
        redeemShareView.setText(redeemShareStr);
        
        updateBankInfo();

        TextView purchaseProtocolView = (TextView) findViewById(R.id.purchase_protocol);

        int channelId = bindCard.getChannelID();
        // The channel is null when no user is logged in. It supplies the two protocol URLs below.
        Channel channel = UserSession.getInstance().getUserInfo() == null ? null : UserSession
                .getInstance().getUserInfo().getUserAccount().getChannelNameByID(channelId);
        purchaseProtocolView.setText(Html.fromHtml("<font color='#666666'>轻触\"下一步\"按钮即表示您同意</font>"
                + "<font color='#ff9c18'>" + "<a href=\"" + (channel == null ? null : channel.getProtocolContractURL()) + "\">《电子交易服务协议》</a>、"
                + "<a href=\"" + (channel == null ? null : channel.getProtocolRulesURL()) + "\">《证券投资基金投资人权益须知》</a>"));
        // Lets the anchor tags in the HTML respond to taps.
        purchaseProtocolView.setMovementMethod(LinkMovementMethod.getInstance());
        bindProtocolLinks(purchaseProtocolView);

        // 对接渠道信息
        if (channelId == 101) {
            findViewById(R.id.company_logo).setVisibility(View.VISIBLE);
        } else if (channelId == 102 || channelId == 103) {
            TextView companyInfo = (TextView) findViewById(R.id.company_info);
            String text = getResources().getString(R.string.fund_provider,
                    UserSession.getInstance().getUserInfo() != null ? UserSession.getInstance().getUserInfo().getUserAccount().getChannelNameByID(channelId).getChannelName() : "");
            companyInfo.setText(text);
            companyInfo.setVisibility(View.VISIBLE);
            findViewById(R.id.company_logo).setVisibility(View.GONE);
        }
    }

    /**
     * Builds the same "BankName(last four)" label as the confirm screen from the session account's
     * card record. When no record matches, it logs the miss and shows an empty label.
     */
    private void updateBankInfo(){
        RedeemBankCard bindCard = this.bindCard;
        String bankInfo = null;
        UserInfo info = UserSession.getInstance().getUserInfo();
        if (info != null && info.getUserAccount() != null) {
            BindCardInfo card = info.getUserAccount().getBindCardInfoByID(bindCard.getBindCardID());
            if (card == null) {
                bankInfo = null;
                Logger.getInstance().log("RedeemDetailActivity --> getBankInfo --> bindCard == null");
            } else {
                String bankNo = card.getCardNoMask();
                if (bankNo != null && bankNo.length() > 4) {
                    bankNo = bankNo.substring(bankNo.length() - 4, bankNo.length());
                }
                bankInfo = card.getBankName() + "(" + bankNo + ")";
            }
        } else {
            bankInfo = null;
        }
        bankCardView.setText(bankInfo);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume. Without a network connection, the screen shows a toast and
        // closes.
        if (!AppUtils2.isNetworkConnected()) {
            Toast.makeText(this, "网络已断开，请稍候重试", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

}
