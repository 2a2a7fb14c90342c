package wind.engine.f5.finance;

import android.view.MotionEvent;
import android.view.View;

import callback.MessageHandlerCallback;
import wind.engine.view.ScrollTabView;

/** A terms tab chosen shows its panel: profit, investment, or fees and early termination. */
class TabSwitchListener implements MessageHandlerCallback {
	private final FinanceView view;

	TabSwitchListener(FinanceView view) {
		this.view = view;
	}

	@Override
	public void touchEvent(View v, MotionEvent event) {
		if (event != null && event.getAction() != MotionEvent.ACTION_UP) {
			return;
		}
		int index = ((ScrollTabView) v).getSelectedIndex();
		View[] tabs = { view.profitTab, view.investmentTab, view.chargeTab };
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
		}
		if (index >= 0 && index < tabs.length) {
			view.currentTabView = tabs[index];
		}
	}
}
