package app.core.business.assets.page.listener;

import android.widget.ListView;

import app.trade.request2.TradeResultListener;
import ui.pulltorefresh.PullToRefreshBase;
import wind.deposit.bussiness.assets.assets.activity.TodayIncomeListView;
import wind.deposit.bussiness.assets.bo.model.IncomeGraphStub;

/**
 * Pull down reloads page 1 and the income curve; pull up loads the next page of today's income.
 */
public class IncomeRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    public final TodayIncomeListView view;

    public IncomeRefreshListener(TodayIncomeListView view) {
        this.view = view;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        view.pageIndex = 1;
        TodayIncomeListView.requestPageFrom(view);
        view.dataManager.service.getIncomeGraph(1, new TradeResultListener<IncomeGraphStub>() {
            @Override
            public void onResult(String code, String msg, int nextStep, IncomeGraphStub body) {
                // A failed answer passes null, which keeps the curve already drawn.
                TodayIncomeListView.updateGraphFrom(view, "E0000".equals(code) ? body : null);
            }
        });
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        TodayIncomeListView.requestPageFrom(view);
    }
}
