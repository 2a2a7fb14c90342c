package app.business.tab.adapter;

import wind.deposit.common.view.SwitchTabView;

/** A SwitchTabView listener that is told which tab (1 left, 2 right) gained focus. */
public interface TabSelectionHandler extends SwitchTabView.OnTabItemClickListener {
    void onTabSelected(int selection);
}
