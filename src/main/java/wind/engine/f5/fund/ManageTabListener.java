package wind.engine.f5.fund;

import android.view.MotionEvent;
import android.view.View;

import callback.MessageHandlerCallback;
import wind.engine.view.ScrollTabView;

/**
 * A lower tab chosen shows its panel and loads it: 评价 the rating and risk panel, 资产 the asset
 * charts, 经理 the managers. 公告 has no panel in this page, so all three hide. Choosing the tab
 * already shown does nothing.
 */
class ManageTabListener implements MessageHandlerCallback {
	private final FundView view;

	ManageTabListener(FundView view) {
		this.view = view;
	}

	@Override
	public void touchEvent(View v, MotionEvent event) {
		if (event != null && event.getAction() != MotionEvent.ACTION_UP) {
			return;
		}
		int index = ((ScrollTabView) v).getSelectedIndex();
		if (index == view.lastIndex) {
			return;
		}
		view.lastIndex = index;
		view.tabIndex = index;
		view.commentView.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
		view.investView.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
		view.managersView.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
		String code = view.getWindCode();
		if (index == 0) {
			view.currentView = view.commentView;
			view.commentView.loadFund(code, view.fundInfo == null ? null : view.fundInfo.fundType, view.fundManager);
		} else if (index == 1) {
			view.currentView = view.investView;
			view.investView.bindFund(view.fundInfo, view.fundManager);
		} else if (index == 2) {
			view.currentView = view.managersView;
			view.managersView.loadManagers(code);
		} else {
			view.currentView = null;
		}
	}
}
