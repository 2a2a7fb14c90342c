/*
 * Posted by IncomeRequestCallback after a page loads. It ends the refresh indicator and uses the
 * size of the page just received to decide whether pulling up may load another page.
 */
package app.income;

import java.util.List;

import ui.pulltorefresh.PullToRefreshBase;

import wind.deposit.bussiness.assets.assets.activity.TotalIncomeListView;

public class RefreshCompleteRunnable implements Runnable {
    public final TotalIncomeListView view;
    public final List items;

    public RefreshCompleteRunnable(TotalIncomeListView listView, List list) {
        this.view = listView;
        this.items = list;
    }

    @Override
    public void run() {
        view.refreshListView.onRefreshComplete();
        // A full page means more data may follow, so allow loading the next page
        if (null != items && items.size() >= 10) {
            // graphType becomes the next page number: 10 rows on page 1 move it to 2, while 9 rows
            // leave it unchanged and allow only pull-down.
            view.graphType++;
            view.refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            view.refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }
}
