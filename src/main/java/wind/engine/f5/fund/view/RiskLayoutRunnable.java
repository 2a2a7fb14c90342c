package wind.engine.f5.fund.view;

import android.view.View;

/**
 * Lays the risk panel out for a money-market fund (return per 10,000 units, with the risk-return
 * row, no alpha/beta statistics) or for any other fund (return rate, with the statistics), and
 * zeroes its cells until the data comes.
 */
class RiskLayoutRunnable implements Runnable {
	private final CommentView view;
	private final boolean money;

	RiskLayoutRunnable(CommentView view, boolean money) {
		this.view = view;
		this.money = money;
	}

	@Override
	public void run() {
		RiskAssessmentView risk = view.riskAssessmentView;
		risk.riskTextOneLabel.setText(money ? "万份收益均值" : "收益率");
		risk.riskTextTwoLabel.setText("标准差");
		risk.riskTextThreeLabel.setText("下行风险");
		risk.riskTextFourLabel.setText("夏普比率");
		risk.riskTextFiveLabel.setText("风险收益比");
		risk.lowestMonthlyReturnsItem.setVisibility(money ? View.VISIBLE : View.GONE);
		int statistics = money ? View.GONE : View.VISIBLE;
		view.riskStatisticsTitle.setVisibility(statistics);
		view.riskStatisticsLine.setVisibility(statistics);
		view.riskStatisticsView.setVisibility(statistics);
		risk.resetValues(money);
	}
}
