package wind.engine.f5.finance;

import android.view.View;

import wind.engine.common.view.EllipsizingTextView;

/** The investment text was cut: its arrow shows, to unfold it. */
class InvestmentEllipsizeListener implements EllipsizingTextView.OnEllipsizeListener {
	private final FinanceView view;

	InvestmentEllipsizeListener(FinanceView view) {
		this.view = view;
	}

	@Override
	public void onEllipsize() {
		view.investmentArrow.setVisibility(View.VISIBLE);
	}
}
