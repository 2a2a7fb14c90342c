package app.core.business.assets.page.listener;

import java.util.List;

import app.assets.callback.ResultCallback;
import ui.pulltorefresh.PullToRefreshBase;
import wind.deposit.bussiness.assets.assets.activity.TodayIncomeListView;
import wind.deposit.bussiness.assets.bo.model.TodayIncomeInfo;
import wind.deposit.bussiness.assets.bo.model.TodayIncomeStub;
import wind.deposit.bussiness.assets.view.NoDataView;

/**
 * Shows a page of today's income: page 1 replaces the rows, later pages append; a full page of 10
 * moves pageIndex on and keeps pull-up, a short one ends it.
 */
public class IncomeRequestCallback implements ResultCallback {
    public final TodayIncomeListView view;

    public IncomeRequestCallback(TodayIncomeListView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(Object data, int pageIndex, Object tag) {
        TodayIncomeListView.completeRefreshFrom(view);
        if (pageIndex == 1) {
            view.adapter.items.clear();
        }
        List<TodayIncomeInfo> list = data == null ? null : ((TodayIncomeStub) data).getListData();
        if (list != null) {
            view.adapter.items.addAll(list);
        }
        if (list != null && list.size() >= 10) {
            view.pageIndex = pageIndex + 1;
            view.refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            view.refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        view.adapter.notifyDataSetChanged();
        view.noDataView.setType(view.adapter.getCount() == 0 ? NoDataView.Type.EMPTY : NoDataView.Type.DATA);
    }

    @Override
    public void onError(String code, String msg, int pageIndex, Object tag) {
        TodayIncomeListView.completeRefreshFrom(view);
        if (view.adapter.getCount() == 0) {
            view.noDataView.setType(NoDataView.Type.ERROR);
        } else {
            view.toastError(msg);
        }
    }
}
