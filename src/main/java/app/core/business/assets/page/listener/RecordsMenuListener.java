package app.core.business.assets.page.listener;

import wind.deposit.bussiness.assets.assets.activity.TradeAllDetailsActivity;
import wind.deposit.bussiness.assets.assets.activity.TradePeriodDetailsActivity;
import wind.deposit.bussiness.assets.view.popupmenu.PopupMenuView;

/** A period picked in the menu opens that period's records, titled with the menu's label. */
public class RecordsMenuListener implements PopupMenuView.OnMenuListener {
    public final TradeAllDetailsActivity activity;

    public RecordsMenuListener(TradeAllDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(int position) {
        String[] range = TradeAllDetailsActivity.getDateRange(activity, position);
        TradePeriodDetailsActivity.start(activity, activity.filterLabels[position], range[0], range[1]);
    }
}
