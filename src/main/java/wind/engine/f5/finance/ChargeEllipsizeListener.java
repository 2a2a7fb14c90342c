package wind.engine.f5.finance;

import android.view.View;

import wind.engine.common.view.EllipsizingTextView;

/** The fee text was cut: its arrow shows, to unfold it. */
class ChargeEllipsizeListener implements EllipsizingTextView.OnEllipsizeListener {
	private final FinanceView view;

	ChargeEllipsizeListener(FinanceView view) {
		this.view = view;
	}

	@Override
	public void onEllipsize() {
		view.chargeArrow.setVisibility(View.VISIBLE);
	}
}
