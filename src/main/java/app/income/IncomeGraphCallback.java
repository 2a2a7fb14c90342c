/*
 * Turns the income graph reply into chart points for the total income list view. A reply's graph
 * data replaces the view's cached graphInfos, and the chart is always rebuilt from that cache. A
 * reply with no data therefore redraws the last known points rather than clearing the chart. The
 * points go to GraphUpdater through post, so the chart view is changed on the UI thread.
 */
package app.income;

import com.blankj.utilcode.util.ToastUtils;
import com.selmetix.log.log1.LogHelper;

import java.util.ArrayList;
import java.util.List;

import app.assets.callback.ResultCallback;
import wind.deposit.bussiness.assets.assets.activity.TotalIncomeListView;
import wind.deposit.bussiness.assets.bo.model.IncomeGraphInfo;
import wind.deposit.bussiness.assets.bo.model.IncomeGraphStub;

public class IncomeGraphCallback implements ResultCallback {
    public final TotalIncomeListView listView;

    public IncomeGraphCallback(TotalIncomeListView listView) {
        this.listView = listView;
    }

    @Override
    public void onError(String errorCode, String errorMsg, int errorType, Object tag) {
        // The error code E00000001 passes silently, while every other error shows its message as a
        // toast and the chart keeps its current data.
        if (!"E00000001".equals(errorCode)) {
            ToastUtils.showShort(errorMsg);
        }
    }

    @Override
    public void onSuccess(Object stub, int requestType, Object tag) {
        IncomeGraphStub graphStub = (IncomeGraphStub) stub;

        LogHelper.i("INCOME", "request end");

        List<IncomeGraphInfo> list = null;
        if (null != graphStub) {
            list = graphStub.getGraphData();
        }
        if (list != null) {
            listView.graphInfos = list;
        }

        // Each chart point is a [income date, income of that day] pair
        List<IncomeGraphInfo> graphInfos = listView.graphInfos;
        ArrayList graphItems = new ArrayList<>();
        if (graphInfos != null) {
            for (int i = 0; i < graphInfos.size(); i++) {
                ArrayList point = new ArrayList<>();
                point.add(0, graphInfos.get(i).getIncomeDate());
                point.add(1, Double.valueOf(graphInfos.get(i).getTodayIncome()));
                graphItems.add(point);
            }
        }
        listView.post(new GraphUpdater(listView, graphItems));
    }
}
