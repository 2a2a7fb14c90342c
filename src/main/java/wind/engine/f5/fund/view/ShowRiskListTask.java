package wind.engine.f5.fund.view;

import java.util.List;

import wind.engine.f5.fund.model.FundRiskData;

/** Binds each risk row (the fund's, its peers'); no rows zero the table in percent form. */
class ShowRiskListTask implements Runnable {
	private final RiskAssessmentView view;
	private final List<FundRiskData> rows;
	private final String fundCode;

	ShowRiskListTask(RiskAssessmentView view, List<FundRiskData> rows, String fundCode) {
		this.view = view;
		this.rows = rows;
		this.fundCode = fundCode;
	}

	@Override
	public void run() {
		if (rows == null) {
			view.resetValues(false);
			return;
		}
		for (FundRiskData row : rows) {
			view.bindRiskData(fundCode, row);
		}
	}
}
