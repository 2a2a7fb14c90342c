package wind.engine.f5.finance;

import android.view.View;

import wind.engine.common.view.EllipsizingTextView;

/** The early-termination text was cut: its arrow shows, to unfold it. */
class PreStopEllipsizeListener implements EllipsizingTextView.OnEllipsizeListener {
	private final FinanceView view;

	PreStopEllipsizeListener(FinanceView view) {
		this.view = view;
	}

	@Override
	public void onEllipsize() {
		view.preStopArrow.setVisibility(View.VISIBLE);
	}
}
