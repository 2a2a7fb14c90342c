/*
 * Ends the list's refresh indicator, posted with a delay after both success and failure of a total
 * income request.
 */
package app.income;

import wind.deposit.bussiness.assets.assets.activity.TotalIncomeListView;

public class RefreshStopRunnable implements Runnable {
    public final TotalIncomeListView view;

    public RefreshStopRunnable(TotalIncomeListView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.refreshListView.onRefreshComplete();
    }
}
