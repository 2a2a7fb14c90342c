/*
 * Confirms a fund purchase. onCreate reads the fund code, amount, bank card, bind-card id and
 * channel id from the launching intent, fills the screen and asks TradeService for the purchase
 * fee. The trade password is checked through AccountService, with stateListener receiving the
 * answer. From there, purchase() either submits the order directly to purchaseCallback, or
 * startSmsActivity() hands the same order data to PurchaseSmsActivity for SMS verification.
 * Members left package-visible, such as passwordInput, poundage, purchase() and
 * startSmsActivity(), are reachable from the listener and callback classes of this package, and
 * each of those is constructed with this activity.
 */
package wind.deposit.windtrade.tradeplatform.activity.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;

import analytics.EventTracker;
import net.renvatec.listener.BaseRequestStateListener;

import app.util.AppUtils2;
import util.Logger;
import wind.deposit.R;
import wind.deposit.bussiness.interconnect.account.service.AccountService;
import wind.deposit.session.UserSession;
import wind.deposit.windtrade.TradeService;
import wind.deposit.windtrade.tradeplatform.activity.TradeActivity;
import wind.deposit.windtrade.tradeplatform.bo.model.BuyAndRedeemResult;
import wind.deposit.windtrade.tradeplatform.bo.model.FundPurchaseFare;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

/**
 * 基金购买－确认申购界面
 */
public class PurchaseDetailInfoActivity extends TradeActivity {

    public static final String TAG = PurchaseDetailInfoActivity.class.getName();

    private TextView fundCodeView;
    private TextView amountView;
    protected TextView feeView;
    private TextView bankCardView;
    EditText passwordInput;
    private TextView forgetPasswordView;
    private Button nextButton;

    /**
     * Order data read in onCreate. The amount stays a string and becomes a BigDecimal each time it
     * is sent, so it must be a plain decimal such as "1000.00"; otherwise new BigDecimal throws
     * NumberFormatException.
     */
    String fundCode;
    String amount;
    /**
     * Fee sent with the order. It stays 0.0 until something assigns it, and it is narrowed to
     * float wherever it is sent.
     */
    double poundage;
    int bindCardId;
    int channelId;
    private TextView fundNameView;

    /**
     * 产品费率回调
     */
    private ResultCallback<FundPurchaseFare> fareCallback = new PurchaseFareCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchasedetail);

        titleBar.setTitle("申购确认");

        // These keys must match the caller's extras; getInt yields 0 for a missing bindcardid or
        // channelID.
        Bundle bundle = getIntent().getExtras();
        bindCardId = bundle.getInt("bindcardid");
        fundNameView = (TextView) findViewById(R.id.fund_name);
        fundNameView.setText(bundle.getString("fundName"));
        fundCode = bundle.getString("fundCode");// 基金代码
        fundCodeView = (TextView) this.findViewById(R.id.purchase_fundCode);
        // A missing code is shown as "--" instead of leaving the field blank.
        if (null == fundCode) {
            fundCode = "--";
        }
        fundCodeView.setText(fundCode);

        amountView = (TextView) this.findViewById(R.id.purchase_ammount);
        amount = bundle.getString("ammount");
        amountView.setText(amount + "元");// 申购金额
        feeView = (TextView) this.findViewById(R.id.fee_ammount);

        channelId = bundle.getInt("channelID");

        bankCardView = (TextView) this.findViewById(R.id.purchase_bankcard);
        bankCardView.setText(bundle.getString("bankInfo"));

        passwordInput = (EditText) findViewById(R.id.fund_password_confirm);

        forgetPasswordView = (TextView) findViewById(R.id.forget_trade_password);
        forgetPasswordView.setOnClickListener(forgetClickListener);

        nextButton = (Button) findViewById(R.id.fund_btn_next);
        nextButton.setOnClickListener(nextClickListener);

        // The fee request starts before the protocol text is built. loadFare shows the loading
        // indicator, and the result arrives later in fareCallback, not as a return value.
        loadFare();

        TextView protocol_view = (TextView) this.findViewById(R.id.purchase_protocol);
        // Both links come from the channel that matches channelId in the logged-in user's account.
        // Without a logged-in user the lookup is skipped and null is used.
        String contractUrl = (UserSession.getInstance().getLoginUser() == null ? null : UserSession.getInstance()
                .getLoginUser().getUserAccount().getChannelNameByID(channelId).getProtocolContractURL());
        String rulesUrl = (UserSession.getInstance().getLoginUser() == null ? null : UserSession.getInstance()
                .getLoginUser().getUserAccount().getChannelNameByID(channelId).getProtocolRulesURL());
        protocol_view.setText(Html
                .fromHtml("<font color='#666666'>轻触\"下一步\"按钮即表示您同意</font>"
                        + "<font color='#ff9c18'><a href=\"" + contractUrl + "\">《电子交易服务协议》</a>、"
                        + "<a href=\"" + rulesUrl + "\">《证券投资基金投资人权益须知》</a>"));
        // LinkMovementMethod makes the two anchors in the HTML text respond to taps; without it
        // they render as plain text.
        protocol_view.setMovementMethod(LinkMovementMethod.getInstance());
        setupLinks(protocol_view);


        // Channel 101 shows the logo. Channels 102 and 103 hide it and instead show a provider
        // line built from the channel name, which is empty when nobody is logged in. Any other
        // channel leaves both views as the layout defines them.
        if (channelId == 101) {
            findViewById(R.id.company_logo).setVisibility(View.VISIBLE);
        } else if (channelId == 102 || channelId == 103) {
            TextView company_info = (TextView) findViewById(R.id.company_info);
            company_info.setText(getResources().getString(R.string.fund_provider,
                    (UserSession.getInstance().getLoginUser() == null ? "" : UserSession.getInstance()
                            .getLoginUser().getUserAccount().getChannelNameByID(channelId).getChannelName())));
            company_info.setVisibility(View.VISIBLE);
            findViewById(R.id.company_logo).setVisibility(View.GONE);
        }
    }

    private void loadFare() {
        showLoading();
        if (fundCode != null) {
            BigDecimal purchaseAmmount = new BigDecimal(amount);
            Logger.getInstance().debug(TAG, "getFare()--> code = " + fundCode + "; purchaseAmmount = "
                    + purchaseAmmount + "; mChannelID = " + channelId);
            // Sends the code, parsed amount, channel and bind-card id; fareCallback is built with
            // this activity and handles the reply.
            TradeService.getInstance().getPurchaseFare(fundCode, purchaseAmmount, channelId, bindCardId, fareCallback);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 检查网络可用性
        if (!AppUtils2.isNetworkConnected()) {
            Toast.makeText(PurchaseDetailInfoActivity.this, "网络已断开，请稍候重试", Toast.LENGTH_SHORT)
                    .show();
            finish();
        }

    }

    private View.OnClickListener nextClickListener = new PurchaseNextClickListener(this);

    BaseRequestStateListener stateListener = new TradePasswordCheckListener(this);

    private View.OnClickListener forgetClickListener = new ForgetPasswordClickListener(this);

    ResultCallback<BuyAndRedeemResult> purchaseCallback = new PurchaseResultCallback(this);

    @Override
    public final void refresh() {
        super.refresh();

        // Re-requests the fee with the same fund code and amount.
        loadFare();
    }

    private void printLog(String format, Object... args) {
        // Formatting happens only when arguments are given, so a message with a literal % and no
        // arguments is logged unchanged instead of being parsed as a format.
        String message = args != null && args.length != 0 ? String.format(format, args) : format;
        Logger.getInstance().log(message);
    }

    /**
     * 校验交易密码
     */
    void checkTradePassword() {
        // When offline, only the toast is shown. When online, a repeat tap caught by EventTracker
        // is ignored. An empty or whitespace-only password shows a message, and only a non-empty
        // password is sent for checking.
        boolean connected = AppUtils2.isNetworkConnected();
        if (!connected) {
            AppUtils2.showToast("网络连接失败，请稍候重试", Toast.LENGTH_SHORT);
        }
        if (connected && !EventTracker.isDoubleClick(true)) {
            String password = passwordInput.getText().toString().trim();
            if (password != null && !password.equals("")) {
                showLoading();
                // The password check's answer goes to stateListener, not back to this method.
                AccountService.checkTradePassword(password, stateListener);
            } else {
                showMessage("请输入交易密码");
            }
        }
    }

    /**
     * 进入短信验证界面
     */
    void startSmsActivity() {
        // The extras keys below are the ones PurchaseSmsActivity reads: channelID, windcode,
        // purchaseAmmount as a serializable BigDecimal, poundage as a float, bindcardID and
        // tradePassword. The password is passed untrimmed.
        Intent intent = new Intent(this, PurchaseSmsActivity.class);
        int channel = channelId;
        String code = fundCode;
        BigDecimal purchaseAmmount = new BigDecimal(amount);
        float fee = (float) poundage;
        int bindCard = bindCardId;
        String password = passwordInput.getText().toString();
        String fundName = getIntent().getStringExtra("fundName");
        intent.putExtra("channelID", channel);
        intent.putExtra("windcode", code);
        intent.putExtra("purchaseAmmount", purchaseAmmount);
        intent.putExtra("poundage", fee);
        intent.putExtra("bindcardID", bindCard);
        intent.putExtra("tradePassword", password);
        intent.putExtra("fundName", fundName);
        // The result comes back through onActivityResult, which here only defers to the
        // superclass.
        startActivityForResult(intent, 20480);
    }

    /**
     * 发起申购
     */
    void purchase() {
        // Direct order path. It sends the same data as the SMS path, but passes null where the SMS
        // code goes in TradeService.purchase.
        BigDecimal purchaseAmmount = new BigDecimal(amount);
        String password = passwordInput.getText().toString();
        float fee = (float) poundage;
        Logger.getInstance().debug(TAG, "purchase()--> code = " + fundCode + "; mChannelID = " + channelId
                + "; ammount = " + purchaseAmmount + "; poundage = " + fee + "; mBindCardID = " + bindCardId);
        TradeService.getInstance().purchase(channelId, fundCode, purchaseAmmount, fee, bindCardId, null, password,
                purchaseCallback);
    }

}
