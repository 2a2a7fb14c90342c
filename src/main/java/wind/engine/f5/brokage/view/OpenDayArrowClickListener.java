package wind.engine.f5.brokage.view;

import android.view.View;

/** The arrow by the open-day text unfolds it whole, and folds it back to two lines. */
class OpenDayArrowClickListener implements View.OnClickListener {
	private final BrokageDetailView view;

	OpenDayArrowClickListener(BrokageDetailView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if ("expandable".equals(view.openDayArrow.getTag())) {
			view.openDayDescription.setMaxLines(Integer.MAX_VALUE);
			view.openDayArrow.setTag("collapsible");
			view.openDayArrow.setRotation(180);
		} else {
			view.openDayDescription.setMaxLines(2);
			view.openDayArrow.setTag("expandable");
			view.openDayArrow.setRotation(0);
		}
	}
}
