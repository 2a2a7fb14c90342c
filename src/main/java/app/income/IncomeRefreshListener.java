/*
 * Drives paging of the total income list from pull-to-refresh gestures, using the list view's
 * graphType field as the page number to request. Pulling down resets it to 1 and asks for the
 * first page of 10 rows along with the income graph. Pulling up asks for page graphType, which
 * RefreshCompleteRunnable advances after each full page. Replies go through TotalIncomeCallback to
 * IncomeRequestCallback, and through the request-package IncomeGraphCallback to this package's
 * IncomeGraphCallback.
 */
package app.income;

import android.widget.ListView;

import com.selmetix.log.log1.LogHelper;

import ui.pulltorefresh.PullToRefreshBase;

import app.assets.income.request.IncomeGraphCallback;
import app.assets.income.request.IncomeRequester;
import app.assets.income.request.TotalIncomeCallback;
import wind.deposit.bussiness.assets.assets.activity.TotalIncomeListView;

public class IncomeRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    public final TotalIncomeListView listView;

    public IncomeRefreshListener(TotalIncomeListView listView) {
        this.listView = listView;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting before the request lets IncomeRequestCallback clear the old rows when page 1
        // arrives.
        listView.graphType = 1;

        IncomeRequestCallback incomeCallback = new IncomeRequestCallback(listView);
        IncomeRequester requester = listView.uiHandler;
        TotalIncomeCallback totalIncomeCallback = new TotalIncomeCallback(requester, incomeCallback);
        requester.service.getTotalIncomeList(1, 10, totalIncomeCallback);

        LogHelper.i("INCOME", "request start");
        IncomeRequester graphRequester = listView.uiHandler;
        // Fully qualified because the imported IncomeGraphCallback is a different class.
        app.income.IncomeGraphCallback graphCallback = new app.income.IncomeGraphCallback(listView);
        IncomeGraphCallback graphRequestCallback = new IncomeGraphCallback(graphRequester, graphCallback);
        graphRequester.service.getIncomeGraph(0, graphRequestCallback);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        IncomeRequestCallback incomeCallback = new IncomeRequestCallback(listView);
        IncomeRequester requester = listView.uiHandler;
        int page = listView.graphType;
        TotalIncomeCallback totalIncomeCallback = new TotalIncomeCallback(requester, incomeCallback);
        requester.service.getTotalIncomeList(page, 10, totalIncomeCallback);
    }
}
