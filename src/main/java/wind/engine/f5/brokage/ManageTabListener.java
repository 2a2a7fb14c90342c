package wind.engine.f5.brokage;

import android.view.MotionEvent;
import android.view.View;

import callback.MessageHandlerCallback;
import wind.engine.view.ScrollTabView;

/**
 * A lower tab chosen shows its panel: 详情 the details, 资产 the assets and holdings, 经理 the
 * managers; 公告 has no panel in this page. Before the product's facts are in, the choice waits
 * (pendingIndex) and is made once they come.
 */
class ManageTabListener implements MessageHandlerCallback {
	private final BrokageView view;

	ManageTabListener(BrokageView view) {
		this.view = view;
	}

	@Override
	public void touchEvent(View v, MotionEvent event) {
		if (event != null && event.getAction() != MotionEvent.ACTION_UP) {
			return;
		}
		int index = ((ScrollTabView) v).getSelectedIndex();
		if (!view.dataReady) {
			view.pendingIndex = index;
			return;
		}
		view.manageTabIndex = index;
		view.detailView.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
		view.investmentView.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
		view.managerView.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
		if (index == 0) {
			view.currentView = view.detailView;
		} else if (index == 1) {
			view.currentView = view.investmentView;
			view.investmentView.bind(view.fundModel, view.brokageManager);
		} else if (index == 2) {
			view.currentView = view.managerView;
			view.managerView.setFundCode(view.windCode);
		} else {
			view.currentView = null;
		}
	}
}
