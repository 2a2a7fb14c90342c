/*
 * Shows a fund's comment and risk section. loadFund stores the fund code, fund type and request
 * manager, then posts an InitRunnable to the view's queue instead of building content at once.
 * showContent swaps the progress bar for the content layout and looks up the child views. It then
 * fills placeholder risk text and asks the request manager for data, taking the money-market path
 * when the fund type contains 货币市场型. Static helpers compare fund codes, round rate strings and
 * word numeric comparisons.
 */
package wind.engine.f5.fund.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import ui.CTextView;

import net.zenmenia.format.DecimalRounder;

import wind.deposit.R;
import wind.engine.f5.fund.manage.FundRequestManager;

public class CommentView extends LinearLayout {

	//风险收益统计标题
	RelativeLayout riskStatisticsTitle;

	View riskStatisticsLine;

	//公募基金风险收益统计
	RiskStatisticsView riskStatisticsView;


	CTextView riskCommentView;
	//风险等级标签
	TextView riskGradeLabel;
	
	
	RateConstrastView rateConstrastView;

	
	public CommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.fund_comment_view, this);
	}

	/**
	 * Any argument may be null; a null requester is replaced in showContent with one built from
	 * the fund code.
	 */
	public final void loadFund(String code, String fundType, FundRequestManager fundRiskRequester){
		fundCode = code;
		this.fundRiskRequester = fundRiskRequester;
		this.fundType = fundType;
		
		post(new InitRunnable(this));
	}

	// 显示评论内容，并按基金类型（货币市场型或其他）请求风险数据
	void showContent() {
		((ProgressBar) findViewById(R.id.comment_progressbar)).setVisibility(View.GONE);
		((LinearLayout) findViewById(R.id.comment_view_layout)).setVisibility(View.VISIBLE);
		gradeView = (CommentGradeView) findViewById(R.id.comment_grade_view);
		rateConstrastView = (RateConstrastView) findViewById(R.id.rate_constrast_view);
		riskAssessmentView = (RiskAssessmentView) findViewById(R.id.risk_assesst_view);
		riskStatisticsView = (RiskStatisticsView) findViewById(R.id.risk_statistic_view);
		riskStatisticsTitle = (RelativeLayout) findViewById(R.id.risk_statistics_title);
		riskStatisticsLine = findViewById(R.id.risk_statistics_line);
		// Today's date as eight digits, year then month then day, is passed as the end date, with
		// an empty start string, to each request below.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
		riskGradeLabel = (TextView) findViewById(R.id.risk_grade_label);
		riskCommentView = (CTextView) findViewById(R.id.risk_comment);
		String code = fundCode;
		if (fundRiskRequester == null)
			fundRiskRequester = new FundRequestManager(code);
		// This request goes out for every fund type, before the branch.
		fundRiskRequester.requestRiskData("", today, new FundDataListener(this, code));
		// A null fund type, or one without 货币市场型, takes the non-money-market branch.
		if (fundType != null && fundType.indexOf("货币市场型") != -1) {
			post(new RiskLayoutRunnable(this, true));
			// Zero-valued placeholder text and the label 高 stay until data arrives, and the return
			// list starts with null data.
			riskCommentView.setText(returnDescMoney);
			riskGradeLabel.setText("高");
			String moneyCode = fundCode;
			if (fundRiskRequester == null)
				fundRiskRequester = new FundRequestManager(moneyCode);
			riskAssessmentView.showReturnList(moneyCode, null);
			fundRiskRequester.requestMoneyRiskData("", today, new MoneyRiskDataListener(this, moneyCode));
		} else {
			riskCommentView.setText(riskDescDefault);
			riskGradeLabel.setText("高");
			post(new RiskLayoutRunnable(this, false));
			String riskCode = fundCode;
			if (fundRiskRequester == null)
				fundRiskRequester = new FundRequestManager(riskCode);
			riskAssessmentView.showRiskList(riskCode, null);
			riskStatisticsView.showStatistics(riskCode, null);
			fundRiskRequester.requestRiskData("", today, new RiskDataListener(this, riskCode));
		}
	}
	
	
	CommentGradeView gradeView;
	RiskAssessmentView riskAssessmentView;
	
	
	/**
	 * Compares only the part before the first dot, ignoring case, so 000001.OF and 000001 both
	 * reduce to 000001 and match. Either argument null gives false.
	 */
	public static boolean isSameCode(String fundCode, String currentFund) {
		if(fundCode == null || currentFund == null)
			return false;
		String code1 = fundCode.substring(0, fundCode.indexOf(".")<0?fundCode.length():fundCode.indexOf("."));
		String code2 = currentFund.substring(0, currentFund.indexOf(".")<0?currentFund.length():currentFund.indexOf("."));
		return code1.equalsIgnoreCase(code2);
	}
	
	/**
	 * Empty or non-numeric input gives -; otherwise the parsed double goes to DecimalRounder.round
	 * with 4 places.
	 */
	static String formatRate(String str){
		if(TextUtils.isEmpty(str))
			return "-";
		try {
			return DecimalRounder.round(Double.parseDouble(str), 4);
		} catch (Exception e) {
		}
		return "-";
	}
	

	
	/**
	 * Empty values count as 0 and unparsable input falls back to 等于. For example, info 0.5 against
	 * base 0.3 gives 大于.
	 */
	static String compareText(String info, String base){
		if(TextUtils.isEmpty(info))
			info = "0";
		if(TextUtils.isEmpty(base))
			base = "0";
		try {
			float infof = Float.parseFloat(info);
			float basef = Float.parseFloat(base);
			if(infof > basef)
				return "大于";
			else if(infof < basef)
				return "小于";
			else 
				return "等于";
		} catch (Exception e) {
			return "等于";
		}
	}
	
	
	
	FundRequestManager fundRiskRequester;
	
	String fundCode="";

	
	String fundType;
	
	
	/**
	 * The five %s slots, in order, are downside risk, its comparison word, return standard
	 * deviation, its comparison word and the overall risk level.
	 */
	String riskDescFormat = "在最近1年里，该基金的下行风险为%s，%s同类平均；"
			+ " 收益标准差为%s，"
			+ " %s同类平均；"
			+ " 综合该基金的下行风险和波动率在同类基金中的排名，该基金过去一年风险为%s。";
	

	/**
	 * riskDescFormat already filled with zeros and 等于, with the risk level left blank.
	 */
	String riskDescDefault = "在最近1年里，该基金的下行风险为0.0000， 等于同类平均；"
			+ " 收益标准差为0.0000， 等于同类平均；"
			+ " 综合该基金的下行风险和波动率在同类基金中的排名，该基金过去一年风险为。";

	
	String returnDescFormat = "在最近1年里，该基金的万分单位收益均值为%s，"
			+ " %s同类平均；"
			+ " 收益标准差为%s，"
			+ " %s同类平均,"
			+ " 显示该基金的1年风险水平比较%s。";
	
	/**
	 * returnDescFormat filled with zeros, 小于 for the mean and 等于 for the deviation, with the level
	 * left blank.
	 */
	String returnDescMoney = "在最近1年里，该基金的万分单位收益均值为0.0000， 小于同类平均；"
			+ " 收益标准差为0.0000， 等于同类平均,"
			+ " 显示该基金的1年风险水平比较。";

}
