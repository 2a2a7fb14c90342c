/*
 * Applies a total income page reply to the list view's adapter and refresh control. Both outcomes
 * end the refresh indicator through RefreshStopRunnable after 300 ms. Success also posts
 * RefreshCompleteRunnable, which sets the pull mode and may advance graphType. For example, page 1
 * with 10 rows clears the list, adds the 10 rows and runs the completion at once, leaving
 * graphType at 2 with pull-up enabled.
 */
package app.income;

import com.blankj.utilcode.util.ToastUtils;

import java.util.List;

import app.assets.callback.ResultCallback;
import wind.deposit.bussiness.assets.assets.activity.TotalIncomeListView;
import wind.deposit.bussiness.assets.bo.model.TotalIncomeInfo;
import wind.deposit.bussiness.assets.bo.model.TotalIncomeStub;
import wind.deposit.bussiness.assets.view.NoDataView;

public class IncomeRequestCallback implements ResultCallback {
    public final TotalIncomeListView listView;

    public IncomeRequestCallback(TotalIncomeListView listView) {
        this.listView = listView;
    }

    @Override
    public void onError(String errorCode, String errorMsg, int errorType, Object tag) {
        listView.postDelayed(new RefreshStopRunnable(listView), 300L);
        // With no rows on screen, the failure is shown in the empty view; with rows already listed
        // it only shows a toast, and E00000001 shows nothing.
        if (listView.adapter.getCount() == 0) {
            listView.emptyView.setType(NoDataView.Type.ERROR);
        } else {
            if (!"E00000001".equals(errorCode)) {
                ToastUtils.showShort(errorMsg);
            }
        }
    }

    @Override
    public void onSuccess(Object stub, int requestType, Object tag) {
        TotalIncomeStub totalIncomeStub = (TotalIncomeStub) stub;

        listView.postDelayed(new RefreshStopRunnable(listView), 300L);

        // The first page replaces the current list
        if (listView.graphType == 1) {
            listView.adapter.items.clear();
        }

        List<TotalIncomeInfo> infoList = null;
        if (null != totalIncomeStub) {
            infoList = totalIncomeStub.getListData();
        }

        if (infoList != null) {
            listView.adapter.items.addAll(infoList);
        }

        listView.adapter.notifyDataSetChanged();

        if (listView.adapter.getCount() == 0) {
            listView.emptyView.setType(NoDataView.Type.EMPTY);
        } else {
            listView.emptyView.setType(NoDataView.Type.DATA);
        }

        // The first page completes immediately, while later pages wait 300 ms.
        listView.postDelayed(new RefreshCompleteRunnable(listView, infoList),
                listView.graphType > 1 ? 300L : 0L);
    }
}
