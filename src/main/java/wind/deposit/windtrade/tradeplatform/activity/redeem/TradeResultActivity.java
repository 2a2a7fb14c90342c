/*
 * Shows the outcome of a subscription or redemption as a three-step flow. onCreate reads the fund
 * code, name, trade type, amount, channel and BuyAndRedeemResult from the intent and normalises
 * the fund code. It then fills a FlowView whose step dates come from the result. The trade type
 * picks the step set and the analytics event, and formatAmount rounds the amount shown in the
 * first step's text. RedeemSmsActivity.showTradeResult is one sender, with type 1.
 */
package wind.deposit.windtrade.tradeplatform.activity.redeem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.zenmenia.format.DecimalRounder;
import analytics.EventTracker;
import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.windtrade.tradeplatform.bo.model.BuyAndRedeemResult;
import wind.deposit.windtrade.tradeplatform.views.FlowView;

public class TradeResultActivity extends BaseFundActivity {
    /**
     * 0 builds subscription steps and 1 redemption steps. The -1 default when the extra is missing
     * matches neither, leaving the title unset and the flow view without steps.
     */
    private int tradeType;

    private BuyAndRedeemResult tradeResult;

    private FlowView flowView;

    private String applyAmount;

    private String fundName;

    private String fundCode;
    /**第三方交易渠道 */ 
    private int channelId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_result_screen);
        this.flowView = (FlowView) this.findViewById(R.id.flowView);
        
        findViewById(R.id.button_goHome).setOnClickListener(new GoHomeClickListener(this));

        Intent intent = getIntent();
        fundCode = intent.getStringExtra("fund_code");
        fundName = intent.getStringExtra("fund_name");
        tradeType = intent.getIntExtra("trade_type", -1);
        applyAmount = intent.getStringExtra("apply_amount");

        // 下面是申购卖出结果的展示
        tradeResult = (BuyAndRedeemResult) intent.getSerializableExtra("trade_result");
        channelId = this.getIntent().getIntExtra("channel_id", -1);

        // e.g. "000001" becomes "000001.OF" and "abc.oa" becomes "ABC.OA"; a null code stays null.
        if (this.fundCode != null) {
            this.fundCode = this.fundCode.toUpperCase();
            if (!this.fundCode.contains(".")) {
                this.fundCode += ".OF";
            }
        }

        // Both branches call tradeResult getters, so the trade_result extra is required whenever
        // the type is 0 or 1.
        if (tradeType == 0) {
            navigationBar.setTitle("申购成功");
            FlowView.Step step = new FlowView.Step();
            step.doingIcon = R.drawable.apply_doing_01;
            step.doneIcon = R.drawable.apply_done_01;
            step.text = "\u63D0\u4EA4\u7533\u8D2D"
                + TradeResultActivity.formatAmount(applyAmount) + "\u5143";
            step.date = tradeResult.getApplyDate(); // 回执取的是申请时间
            FlowView.Step step2 = new FlowView.Step();
            step2.doingIcon = R.drawable.apply_doing_02;
            step2.doneIcon = R.drawable.apply_done_02;
            step2.text = "\u7533\u8D2D\u786E\u8BA4";
            step2.date = tradeResult.getTradeDate();
            FlowView.Step step3 = new FlowView.Step();
            step3.doingIcon = R.drawable.apply_doing_03;
            step3.doneIcon = R.drawable.apply_done_03;
            step3.text = "\u5F00\u59CB\u8BA1\u7B97\u6536\u76CA";
            step3.date = tradeResult.getDescriptionForEstimatedDate();
            // Both flows are headed by the fund name and the normalised code.
            this.flowView.setSteps(fundName, fundCode, step, step2, step3, 0);
        } else if (1 == tradeType) {
            navigationBar.setTitle("赎回成功");
            FlowView.Step step = new FlowView.Step();
            step.doingIcon = R.drawable.apply_doing_01;
            step.doneIcon = R.drawable.apply_done_01;
            step.text = "申请赎回" + formatAmount(applyAmount) + "份";
            step.date = tradeResult.getApplyDate();
            FlowView.Step step2 = new FlowView.Step();
            step2.doingIcon = R.drawable.apply_doing_02;
            step2.doneIcon = R.drawable.apply_done_02;
            step2.text = "赎回确认";
            step2.date = tradeResult.getTradeDate();
            FlowView.Step step3 = new FlowView.Step();
            step3.doingIcon = R.drawable.redeem_doing_03;
            step3.doneIcon = R.drawable.redeem_done_03;
            step3.text = "资金到帐";
            step3.date = tradeResult.getDescriptionForEstimatedDate();
            this.flowView.setSteps(fundName, fundCode, step, step2, step3, 0);
        }
        
        // Only 101 shows this logo; every other value, including the -1 default, hides it.
        if(channelId == 101){
            findViewById(R.id.imageView_fund123Logo).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.imageView_fund123Logo).setVisibility(View.GONE);
        }
        
        if (tradeType == 0) {
            EventTracker.track("802400110005");
        } else if (tradeType == 1) {
            EventTracker.track("802400110007");
        }
    }

    /**
     * 小数四舍五入
     * @param string 金额
     * @return 保留两位小数的金额，解析失败时返回原值
     */
    private static String formatAmount(final String string){
        // Any parse failure lands in the catch and returns the input unchanged, e.g. "abc" comes
        // back as "abc". This includes null input, for which parseDouble throws
        // NullPointerException.
        double result = 0.0;
        String str;
        try {
            result = Double.parseDouble(string);
            str = DecimalRounder.round(result, 2);
        } catch (Exception e) {
            e.printStackTrace();
            str = string;
        }
        return str;
    }
}
