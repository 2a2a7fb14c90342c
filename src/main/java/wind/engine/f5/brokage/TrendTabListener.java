package wind.engine.f5.brokage;

import android.view.MotionEvent;
import android.view.View;

import callback.MessageHandlerCallback;
import wind.engine.view.ScrollTabView;

/** A trend tab chosen (a selection, or the end of the underline's move after a tap) loads its period. */
class TrendTabListener implements MessageHandlerCallback {
	private final BrokageView view;

	TrendTabListener(BrokageView view) {
		this.view = view;
	}

	@Override
	public void touchEvent(View v, MotionEvent event) {
		if (event == null || event.getAction() == MotionEvent.ACTION_UP) {
			BrokageView.switchTrendPeriod(view, ((ScrollTabView) v).getSelectedIndex());
		}
	}
}
