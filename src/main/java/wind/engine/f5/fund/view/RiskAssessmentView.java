/*
 * Shows one fund's risk and return figures beside those of its peer group, in cells inflated from
 * risk_assess_view. showRiskList and showReturnList only queue a task on the view, while
 * bindRiskData and bindReturnData write one record at a time. Each bind method chooses the fund
 * cells or the peer cells by comparing the record's code with the fund code through
 * CommentView.isSameCode. Every write ends in setNumberText or setPercentText, which parse a
 * numeric string, round it and colour it by sign, and resetValues puts every cell back to zero.
 */
package wind.engine.f5.fund.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.zenmenia.format.DecimalRounder;
import wind.deposit.R;
import wind.engine.f5.fund.model.FundReturnData;
import wind.engine.f5.fund.model.FundRiskData;

public class RiskAssessmentView extends LinearLayout {

    private Context context;
    TextView riskTextOneLabel, riskTextTwoLabel, riskTextThreeLabel, riskTextFourLabel, riskTextFiveLabel;
    // 本基金数据
    private TextView fundReturnLabel, fundRiskDeviation, fundDownrisk, fundSharpe, riskReturnLabel;
    // 同类基金数据
    private TextView sameTypeReturn, sameTypeDeviation, sameTypeDownrisk, sameTypeSharpe, sameTypeReturnLabel;
    LinearLayout lowestMonthlyReturnsItem;


    /**
     * Inflates risk_assess_view with this view as parent, so each findViewById below searches the
     * inflated children; the lookups must come after the inflate or they find nothing and return
     * null.
     */
    public RiskAssessmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.risk_assess_view, this);
        riskTextOneLabel = (TextView) findViewById(R.id.risk_text_one_label);
        riskTextTwoLabel = (TextView) findViewById(R.id.risk_text_two_label);
        riskTextThreeLabel = (TextView) findViewById(R.id.risk_text_three_label);
        riskTextFourLabel = (TextView) findViewById(R.id.risk_text_four_label);
        riskTextFiveLabel = (TextView) findViewById(R.id.risk_text_five_label);

        fundReturnLabel = (TextView) findViewById(R.id.fund_return_label);
        fundRiskDeviation = (TextView) findViewById(R.id.fund_risk_deviation);
        fundDownrisk = (TextView) findViewById(R.id.fund_downrisk);
        fundSharpe = (TextView) findViewById(R.id.fund_sharpe);
        riskReturnLabel = (TextView) findViewById(R.id.risk_return_label);

        sameTypeReturn = (TextView) findViewById(R.id.same_type_return);
        sameTypeDeviation = (TextView) findViewById(R.id.same_type_deviation);
        sameTypeDownrisk = (TextView) findViewById(R.id.same_type_downrisk);
        sameTypeSharpe = (TextView) findViewById(R.id.same_type_sharpe);
        sameTypeReturnLabel = (TextView) findViewById(R.id.same_type_return_label);

        lowestMonthlyReturnsItem = (LinearLayout) findViewById(R.id.lowest_monthly_returns_item);


    }

    /**
     * Binds nothing itself: View.post queues the task to run later on the UI thread, so this may
     * be called from another thread and the cells change only after it returns.
     */
    public final void showRiskList(String fundCode, List<FundRiskData> fundRiskDataObjs) {
        post(new ShowRiskListTask(this, fundRiskDataObjs, fundCode));
    }

    /**
     * Uses the same queuing as showRiskList, for return records.
     */
    public final void showReturnList(String fundCode, List<FundReturnData> fundReturnDataObj) {
        post(new ShowReturnListTask(this, fundReturnDataObj, fundCode));
    }

    /**
     * dataObj must be non-null. A record whose code matches fundCode fills the fund cells and any
     * other record fills the peer cells, so with several peer records the last one bound wins. The
     * return rate is shown as a percent with 2 decimals and the other values with 4; the two
     * risk-return cells are not touched here.
     */
    public final void bindRiskData(String fundCode, FundRiskData dataObj) {

        if (CommentView.isSameCode(fundCode, dataObj.fundCode)) {

            setPercentText(fundReturnLabel, dataObj.returnRate);
            setNumberText(fundRiskDeviation, dataObj.deviation);
            setNumberText(fundDownrisk, dataObj.downRisk);
            setNumberText(fundSharpe, dataObj.sharpe);
        } else {
            setPercentText(sameTypeReturn, dataObj.returnRate);
            setNumberText(sameTypeDeviation, dataObj.deviation);
            setNumberText(sameTypeDownrisk, dataObj.downRisk);
            setNumberText(sameTypeSharpe, dataObj.sharpe);
        }
    }

    /**
     * isFund sets the format of the two return cells: true writes them as plain numbers, as
     * bindReturnData does, and false adds a % sign, as bindRiskData does. Every value is "0", so
     * each cell also takes the neutral text_value_color.
     */
    public final void resetValues(boolean isFund) {
        if (isFund) {
            setNumberText(fundReturnLabel, "0");
            setNumberText(sameTypeReturn, "0");
        } else {
            setPercentText(fundReturnLabel, "0");
            setPercentText(sameTypeReturn, "0");
        }
        setNumberText(fundRiskDeviation, "0");
        setNumberText(fundDownrisk, "0");
        setNumberText(fundSharpe, "0");
        setNumberText(riskReturnLabel, "0");

        setNumberText(sameTypeDeviation, "0");
        setNumberText(sameTypeDownrisk, "0");
        setNumberText(sameTypeSharpe, "0");
        setNumberText(sameTypeReturnLabel, "0");
    }

    /**
     * Works like bindRiskData, but every cell, the return included, is a plain 4-decimal number,
     * and the risk-return cell of the chosen side is filled as well.
     */
    public final void bindReturnData(String fundCode, FundReturnData dataObj) {

        if (CommentView.isSameCode(fundCode, dataObj.fundCode)) {

            setNumberText(fundReturnLabel, dataObj.returnValue);
            setNumberText(fundRiskDeviation, dataObj.deviation);
            setNumberText(fundDownrisk, dataObj.downRisk);
            setNumberText(fundSharpe, dataObj.sharpe);
            setNumberText(riskReturnLabel, dataObj.riskReturn);
        } else {
            setNumberText(sameTypeReturn, dataObj.returnValue);
            setNumberText(sameTypeDeviation, dataObj.deviation);
            setNumberText(sameTypeDownrisk, dataObj.downRisk);
            setNumberText(sameTypeSharpe, dataObj.sharpe);
            setNumberText(sameTypeReturnLabel, dataObj.riskReturn);
        }
    }

    /**
     * Null or empty content leaves the cell's text and colour as they were. Any other string must
     * parse as a double, or Double.parseDouble throws NumberFormatException up to the caller.
     * Colour follows the sign: "0.0052" gets red_up, "-1.3" gets green_down, and "0" or "-0" gets
     * text_value_color because -0.0 == 0 is true.
     */
    private void setNumberText(TextView textView, String content) {
        if (!TextUtils.isEmpty(content)) {
            double dd = Double.parseDouble(content);
            textView.setText(DecimalRounder.round(dd,4));
            if (dd == 0) {
                textView.setTextColor(getResources().getColor(R.color.text_value_color));
            } else if (dd > 0) {
                textView.setTextColor(getResources().getColor(R.color.red_up));
            } else {
                textView.setTextColor(getResources().getColor(R.color.green_down));
            }
        }
    }

    /**
     * Follows the same empty and parse rules and sign colours as setNumberText, but rounds to 2
     * places and appends %; for example "12.5" shows DecimalRounder.round(12.5, 2) followed by "%"
     * in red_up.
     */
    private void setPercentText(TextView textView, String content) {
        if (!TextUtils.isEmpty(content)) {
            double dd = Double.parseDouble(content);
            textView.setText(DecimalRounder.round(dd, 2) + "%");
            if (dd == 0) {
                textView.setTextColor(getResources().getColor(R.color.text_value_color));
            } else if (dd > 0) {
                textView.setTextColor(getResources().getColor(R.color.red_up));
            } else {
                textView.setTextColor(getResources().getColor(R.color.green_down));
            }
        }
    }

}
