package app.core.business.assets.page.listener;

import java.util.ArrayList;
import java.util.List;

import wind.deposit.bussiness.assets.assets.activity.TodayIncomeListView;

/** Draws the [date, income] points as the daily income curve. */
public class IncomeGraphRunnable implements Runnable {
    public final TodayIncomeListView view;
    public final List<List<Object>> entries;

    public IncomeGraphRunnable(TodayIncomeListView view, List<List<Object>> entries) {
        this.view = view;
        this.entries = entries;
    }

    @Override
    public void run() {
        view.yieldCurveView.setData(new ArrayList<List<Object>>(entries));
    }
}
