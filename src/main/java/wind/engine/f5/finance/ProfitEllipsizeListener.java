package wind.engine.f5.finance;

import android.view.View;

import wind.engine.common.view.EllipsizingTextView;

/** The profit text was cut: its arrow shows, to unfold it. */
class ProfitEllipsizeListener implements EllipsizingTextView.OnEllipsizeListener {
	private final FinanceView view;

	ProfitEllipsizeListener(FinanceView view) {
		this.view = view;
	}

	@Override
	public void onEllipsize() {
		view.profitArrow.setVisibility(View.VISIBLE);
	}
}
