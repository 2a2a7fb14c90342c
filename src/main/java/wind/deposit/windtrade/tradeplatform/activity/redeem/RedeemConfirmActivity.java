/*
 * Shows the redeem amount form for one fund and one bank card, then checks the entered share
 * before moving on to RedeemDetailActivity. onCreate reads the fund code, the chosen
 * RedeemBankCard and the full FundChannelCardInfo from the intent. It then shows the card's bank,
 * its available share, the estimated-date text and the channel's provider info, and starts a fund
 * info query through PurchaseService. The fields bindCard and fundInfo drive the checks in
 * confirmRedeem. A card reselection, returned under request code 20480, replaces bindCard, clears
 * the input and queries again. An OK result from the detail screen (request 20481) is passed back
 * up and closes this screen.
 */
package wind.deposit.windtrade.tradeplatform.activity.redeem;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import analytics.EventTracker;
import wind.deposit.R;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.session.UserSession;
import wind.deposit.windtrade.tradeplatform.activity.TradeActivity;
import wind.deposit.windtrade.tradeplatform.activity.helper.BankIconHelper;
import wind.deposit.windtrade.tradeplatform.activity.purchase.PurchaseFundInfo;
import wind.deposit.windtrade.tradeplatform.activity.purchase.PurchaseService;
import wind.deposit.windtrade.tradeplatform.bo.model.BindCardInfo;
import wind.deposit.windtrade.tradeplatform.bo.model.Channel;
import wind.deposit.windtrade.tradeplatform.bo.model.FundChannelCardInfo;
import wind.deposit.windtrade.tradeplatform.bo.model.RedeemBankCard;

/**
 * 赎回金额确认页面。
 */
public class RedeemConfirmActivity extends TradeActivity {

    private static final String TAG = RedeemConfirmActivity.class.getName();
    TextView fundNameView;
    /** 基金代码。 */
    String fundCode;

    TextView bankInfoView;
    private ImageView bankIconView;
    TextView shareView;
    EditText minShareInput;
    private Button nextButton;
    private TextView purchaseDesc;

    /**
     * The card whose share, bind ID and channel ID drive the display, the query and the checks. It
     * is replaced when another card is chosen.
     */
    RedeemBankCard bindCard;
    /**
     * Min and max redeem limits are applied only while this is non-null.
     */
    PurchaseFundInfo fundInfo;
    FundChannelCardInfo cardInfo;
    /** 基金代码。 */
    private TextView fundCodeView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.redeem_confirm);
        titleBar.setTitle("赎回");

        fundNameView = (TextView) findViewById(R.id.fund_name);
        fundCodeView = (TextView) findViewById(R.id.fund_code);
        bankInfoView = (TextView) findViewById(R.id.bank_info);
        bankIconView = (ImageView) findViewById(R.id.redeem_confirm_bank_icon);
        minShareInput = (EditText) findViewById(R.id.fund_min);
        
        nextButton = (Button) findViewById(R.id.fund_btn_next);
        nextButton.setOnClickListener(new NextClickListener(this));

        purchaseDesc = (TextView) findViewById(R.id.purchase_des);

        findViewById(R.id.textView_redeemAll).setOnClickListener(new RedeemAllClickListener(this));
        shareView = (TextView)findViewById(R.id.textView_redeemShare);
        shareView.setOnClickListener(new RedeemShareClickListener(this));
        Intent intent = getIntent();
        fundCode = intent.getStringExtra("fund_code");
        bindCard = (RedeemBankCard)intent.getSerializableExtra("bind_card");
        cardInfo = (FundChannelCardInfo)intent.getSerializableExtra("bind_card_list");

        fundNameView.setText("");
        fundCodeView.setText(fundCode);
        // Shows the card's whole available share, e.g. 200.0 appears as "200".
        shareView.setText(formatShare(bindCard.getShare()));
        updateBankInfo();
        // The picker arrow and tappable row appear only when there are at least two cards. With
        // one card, or a missing list, the row's click listener is removed.
        boolean showSelectBankCard = cardInfo != null && cardInfo.getRedeemBankCardList() != null && cardInfo.getRedeemBankCardList().length > 1;
        if(showSelectBankCard){
            findViewById(R.id.redeem_confirm_arrow_bank).setVisibility(View.VISIBLE);
            findViewById(R.id.redeem_bank_select_layout).setOnClickListener(new BankSelectClickListener(this));
        }else{
            findViewById(R.id.redeem_confirm_arrow_bank).setVisibility(View.GONE);
            findViewById(R.id.redeem_bank_select_layout).setOnClickListener(null);
        }

        SpannableString estimatedDateDesc = new SpannableString(bindCard.getDescriptionForEstimatedDate());
        // Colours characters 2 to 7 and 16 to 21 (span ends are exclusive), so the description
        // must be at least 22 characters long or setSpan throws.
        estimatedDateDesc.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9c18")), 2, 8,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        estimatedDateDesc.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9c18")), 16, 22,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        purchaseDesc.setText(estimatedDateDesc);

        TextView companyInfo = (TextView) findViewById(R.id.company_info);
        int channelId = bindCard.getChannelID();
        // Channel 101 shows the logo. Channels 102 and 103 swap the logo for provider text, but
        // only when the session resolves the channel. Otherwise the layout's defaults stay.
        if(channelId == 101){
            findViewById(R.id.company_logo).setVisibility(View.VISIBLE);
        }else if(channelId == 102 || channelId == 103){
            // A logged-out session yields no channel, so the provider text is skipped.
            Channel channel = UserSession.getInstance().getUserInfo() == null ? null
                    : UserSession.getInstance().getUserInfo().getUserAccount().getChannelNameByID(channelId);
            
            if (channel != null) {
                String text = getResources().getString(R.string.fund_provider, channel.getChannelName());
                companyInfo.setText(text);
                companyInfo.setVisibility(View.VISIBLE);
                findViewById(R.id.company_logo).setVisibility(View.GONE);
            }
        }
        // The query needs bindCard to be set, because it sends the card's channel ID.
        queryFundInfo();
        EventTracker.track("802400110006");
    }

    
    /**
     * Looks up the card's bank record in the session account by bind-card ID and shows it as
     * "BankName(last four)". For example, a mask "6222********1234" shows "1234". A mask of four
     * characters or fewer is kept whole. With no session or no matching card, the label is set to
     * null and shows empty.
     */
    private void updateBankInfo(){
        // 银行名称和银行卡号
        String bankInfo = null;
        RedeemBankCard bindCard = this.bindCard;
        UserInfo info = UserSession.getInstance().getUserInfo();
        if (info != null && info.getUserAccount() != null) {
            BindCardInfo card = info.getUserAccount().getBindCardInfoByID(bindCard.getBindCardID());
            if (card != null) {
                String bankNo = card.getCardNoMask();
                if (bankNo != null && bankNo.length() > 4) {
                    bankNo = bankNo.substring(bankNo.length() - 4, bankNo.length());
                }
                bankInfo = card.getBankName() + "(" + bankNo + ")";
            }
        }
        bankInfoView.setText(bankInfo);

        BankIconHelper.getInstance();
        // Repeats the lookup to get just the bank name for the icon. The name stays null when the
        // session or the card is missing.
        bindCard = this.bindCard;
        info = UserSession.getInstance().getUserInfo();
        String bankName = null;
        if (info != null && info.getUserAccount() != null) {
            BindCardInfo card = info.getUserAccount().getBindCardInfoByID(bindCard.getBindCardID());
            if (card != null) {
                bankName = card.getBankName();
            }
        }
        bankIconView.setImageResource(BankIconHelper.getBankIcon(bankName));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 20481 is the request used by confirmRedeem. Passing RESULT_OK up lets
        // RedeemBankCardListActivity, which waits on 20002, finish as well.
        if(requestCode == 20481){
            if(resultCode == RESULT_OK){
                setResult(resultCode);
                finish();
            }
        }else if(requestCode == 20480 && resultCode == RESULT_OK){
            // Reads the key that RedeemBankCardListActivity sets when it returns a tapped card.
            bindCard = (RedeemBankCard)data.getSerializableExtra("selected_card_info");
            if(bindCard == null){
                showMessage("选择银行卡失败，请重试");
                finish();
            }
            updateBankInfo();

            // Limits can differ by card channel, so the old input and hint are cleared and the
            // fund info is fetched again for the new card.
            fundNameView.setText("");
            minShareInput.setHint("");
            minShareInput.setText("");
            queryFundInfo();
        }
    }

    /** 整数份额不显示小数部分。 */
    String formatShare(double share) {
        int intShare = (int) share;
        return intShare == share ? String.valueOf(intShare) : String.valueOf(share);
    }

    /** 校验输入的赎回份额，通过后进入赎回确认界面。 */
    void confirmRedeem() {
        // Compares against the label's text, so it depends on what updateBankInfo or the layout
        // last put there.
        if (bankInfoView.getText().toString().equals("去绑定银行卡")) {
            showMessage("请添加银行卡");
        } else {
            // A leading ">=" is stripped before parsing. Empty or non-numeric input becomes NaN
            // and gets the "enter a share" prompt.
            double share = parseShare(minShareInput.getText().toString().replace(">=", ""));
            if (Double.isNaN(share)) {
                showMessage("请输入赎回份额");
            } else {
                if (fundInfo != null) {
                    double minShare = parseShare(fundInfo.minRedeemShare);
                    // A share below the minimum is still allowed when it equals the card's whole
                    // holding. For example, with a minimum of 100 and a holding of 80, entering 80
                    // passes but 50 is rejected.
                    if (!Double.isNaN(minShare) && share < minShare && share != bindCard.getShare()) {
                        showMessage("赎回份额不能小于" + formatShare(minShare) + "，不足时请全部赎回");
                        return;
                    }
                    double maxShare = parseShare(fundInfo.maxRedeemShare);
                    if (!Double.isNaN(maxShare) && share > maxShare) {
                        showMessage("赎回份额不能大于" + formatShare(maxShare));
                        return;
                    }
                }
                // This check runs even when fundInfo is null, so the share can never exceed the
                // card's holding.
                if (share > bindCard.getShare()) {
                    showMessage("赎回份额不能大于" + formatShare(bindCard.getShare()));
                } else {
                    Intent intent = new Intent(this, RedeemDetailActivity.class);
                    intent.putExtra("fundCode", fundCode);
                    if (fundInfo != null) {
                        intent.putExtra("fundName", fundInfo.fundName);
                    }
                    intent.putExtra("bind_card", bindCard);
                    intent.putExtra("redeemShare", share);
                    startActivityForResult(intent, 20481);
                }
            }
        }
    }

    /**
     * Any failure, including a null string, returns NaN instead of throwing. Callers test for NaN
     * with Double.isNaN.
     */
    private static double parseShare(String share) {
        try {
            return Double.parseDouble(share);
        } catch (Exception e) {
            e.printStackTrace();
            return Double.NaN;
        }
    }

    private void queryFundInfo() {
        showLoading(false);
        String fundCode = this.fundCode;
        // A code with no dot gets ".OF" appended, e.g. "000001" becomes "000001.OF". Codes that
        // already contain a dot are sent as they are.
        if(fundCode != null && !fundCode.contains(".")){
            fundCode += ".OF";
        }
        FundInfoCallback callback = new FundInfoCallback(this);
        // The channel ID is sent as text. The result goes to FundInfoCallback, which is built with
        // this activity.
        PurchaseService.getInstance().query(fundCode, String.valueOf(bindCard.getChannelID()), callback);
    }

}
