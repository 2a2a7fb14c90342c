package wind.engine.f5.brokage.view;

import android.view.View;

import wind.engine.common.view.EllipsizingTextView;

/** The open-day text was cut: its arrow shows, to unfold it. */
class EllipsizeListener implements EllipsizingTextView.OnEllipsizeListener {
	private final BrokageDetailView view;

	EllipsizeListener(BrokageDetailView view) {
		this.view = view;
	}

	@Override
	public void onEllipsize() {
		view.openDayArrow.setVisibility(View.VISIBLE);
	}
}
