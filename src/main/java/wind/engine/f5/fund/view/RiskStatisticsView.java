/*
 * Fills a small alpha and beta table inflated from risk_statistics_view, with one pair of cells
 * for the fund and one for its peers. showStatistics walks the risk records and sends each one
 * whose code matches the fund code, by CommentView.isSameCode, to the fund cells and every other
 * record to the peer cells. setStatText parses, rounds and colours each value.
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
import wind.engine.f5.fund.model.FundRiskData;

public class RiskStatisticsView extends LinearLayout {

    private Context context;
    private TextView fundAlpha, fundBeta, sameTypeAlpha, sameTypeBeta;

    public RiskStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.risk_statistics_view, this);

        fundAlpha = (TextView) findViewById(R.id.fund_alpha);
        fundBeta = (TextView) findViewById(R.id.fund_beta);

        sameTypeAlpha = (TextView) findViewById(R.id.same_type_alpha);
        sameTypeBeta = (TextView) findViewById(R.id.same_type_beta);
    }

    /**
     * Each record in the list must be non-null, since its fields are read directly. With several
     * peer records, later ones overwrite earlier ones, so the last in list order stays on screen.
     */
    public final void showStatistics(String fundCode, List<FundRiskData> fundRiskDataObjs) {
        // 基金代码或数据为空时默认置0
        if (fundRiskDataObjs == null || fundCode == null) {
            setStatText(fundAlpha, "0");
            setStatText(fundBeta, "0");

            setStatText(sameTypeAlpha, "0");
            setStatText(sameTypeBeta, "0");
        }
        else{
            // A non-null but empty list skips the loop entirely and changes nothing, so values
            // from an earlier call remain.
            for (int i = 0; i < fundRiskDataObjs.size(); i++) {
                FundRiskData dataObj = fundRiskDataObjs.get(i);
                if (CommentView.isSameCode(fundCode, dataObj.fundCode)) {
                    setStatText(fundAlpha, dataObj.alpha);
                    setStatText(fundBeta, dataObj.beta);

                } else {
                    setStatText(sameTypeAlpha, dataObj.alpha);
                    setStatText(sameTypeBeta, dataObj.beta);
                }
            }
        }

    }

    /**
     * Empty content is skipped, and non-numeric content throws NumberFormatException. Unlike the
     * three-way colouring in RiskAssessmentView, there is no zero branch: "0" is not > 0, so it is
     * shown in green_down, the same as a negative value.
     */
    private void setStatText(TextView textView, String content) {
        if (!TextUtils.isEmpty(content)) {
            double dd = Double.parseDouble(content);
            textView.setText(DecimalRounder.round(dd,4));
            if (dd > 0) {
                textView.setTextColor(getResources().getColor(R.color.red_up));
            } else {
                textView.setTextColor(getResources().getColor(R.color.green_down));
            }
        }
    }

}
