package wind.engine.f5.fund.view;

import java.util.List;

import wind.engine.f5.fund.model.FundReturnData;

/** Binds each money-market return row (the fund's, its peers'); no rows zero the table. */
class ShowReturnListTask implements Runnable {
	private final RiskAssessmentView view;
	private final List<FundReturnData> rows;
	private final String fundCode;

	ShowReturnListTask(RiskAssessmentView view, List<FundReturnData> rows, String fundCode) {
		this.view = view;
		this.rows = rows;
		this.fundCode = fundCode;
	}

	@Override
	public void run() {
		if (rows == null) {
			view.resetValues(true);
			return;
		}
		for (FundReturnData row : rows) {
			view.bindReturnData(fundCode, row);
		}
	}
}
