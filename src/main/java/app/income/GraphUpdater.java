/*
 * Posted onto the income list view so that its yield curve view gets new chart data on the UI
 * thread, with the curve type set before the data.
 */
package app.income;

import java.util.ArrayList;

import wind.deposit.bussiness.assets.assets.activity.TotalIncomeListView;

public class GraphUpdater implements Runnable {
    public final TotalIncomeListView view;
    public final ArrayList graphItems;

    public GraphUpdater(TotalIncomeListView listView, ArrayList graphItems) {
        this.view = listView;
        this.graphItems = graphItems;
    }

    @Override
    public void run() {
        view.yieldCurveView.setType(2);
        view.yieldCurveView.setData(graphItems);
    }
}
