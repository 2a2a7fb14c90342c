/*
 * Renders daily income entries under a header that holds a yield curve chart and an empty-state
 * view, with pull-to-refresh at both ends. The constructor builds every view through initViews.
 * Refreshes go through IncomeRefreshListener, and requestPage asks the loader for page pageIndex
 * with ten entries, handing the reply to IncomeRequestCallback. updateGraph keeps the latest
 * non-null graph data, turns it into date and value pairs, and posts them to IncomeGraphRunnable.
 * isChartHit and dispatchChartTouch let callers route touches that land on the chart straight to
 * the chart view.
 */
package wind.deposit.bussiness.assets.assets.activity;

import app.common.util.AppHelper;
import com.selmetix.eagle.useraction.SkyUserAction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import ui.pulltorefresh.PullToRefreshBase;


import app.core.business.assets.page.listener.IncomeGraphRunnable;
import app.core.business.assets.page.listener.IncomeRefreshListener;
import app.core.business.assets.page.listener.IncomeRequestCallback;
import app.core.business.assets.page.adapter.IncomeListAdapter;
import app.core.business.assets.page.data.TradeDataCallback;
import app.core.business.assets.page.data.TradeRecordLoader;

import wind.deposit.R;
import wind.deposit.bussiness.assets.bo.model.IncomeGraphInfo;
import wind.deposit.bussiness.assets.bo.model.IncomeGraphStub;
import wind.deposit.bussiness.assets.bo.model.TodayIncomeInfo;
import wind.deposit.bussiness.assets.view.NoDataView;
import wind.deposit.bussiness.assets.view.YieldCurveView;
import wind.deposit.common.view.PullRefreshListView;

public class TodayIncomeListView extends BaseIncomeView implements AdapterView.OnItemClickListener, TradeDataCallback {
    public PullRefreshListView refreshListView;
    public ListView listView;
    public NoDataView noDataView;
    public ViewGroup headerView;
    public YieldCurveView yieldCurveView;
    public IncomeListAdapter adapter;
    public TradeRecordLoader dataManager;
    /**
     * 1-based page number sent with each income request.
     */
    public int pageIndex = 1;
    public List<IncomeGraphInfo> graphData;

    /**
     * Static wrappers give listener and callback classes access to these methods.
     */
    public static void requestPageFrom(TodayIncomeListView view) {
        view.requestPage();
    }

    public static void completeRefreshFrom(TodayIncomeListView view) {
        view.completeRefresh();
    }

    public final void requestPage() {
        IncomeRequestCallback callback = new IncomeRequestCallback(this);
        // The page size is fixed at ten.
        dataManager.requestIncome(callback, this.pageIndex, 10);
    }

    public final void completeRefresh() {
        // The refresh indicator closes 300 ms later rather than at once.
        postDelayed(new Runnable() {
            public void run() {
                refreshListView.onRefreshComplete();
            }

        }, 300L);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list carries three header rows before the first income item
        TodayIncomeInfo info = (TodayIncomeInfo) this.adapter.getItem(position - 3);
        // Tapping a row opens the income detail screen for that row's date, passed under the
        // "income_time" extra.
        Intent intent = new Intent(getContext(), UserIncomeDetailActivity.class);
        intent.putExtra("income_time", info.getIncomeDate());
        getContext().startActivity(intent);
    }

    public static void updateGraphFrom(TodayIncomeListView view, IncomeGraphStub stub) {
        view.updateGraph(stub);
    }

    public final void updateGraph(IncomeGraphStub stub) {
        List<IncomeGraphInfo> dayGraph = null;
        // A null stub, or a stub without graph data, keeps graphData from the previous call, so
        // the chart is redrawn with the old points instead of being cleared.
        if (stub != null) {
            dayGraph = stub.getGraphData();
        }
        if (dayGraph != null) {
            this.graphData = dayGraph;
        }
        List<IncomeGraphInfo> tempList = this.graphData;
        // Each entry is a two-item list: index 0 is the income date and index 1 is today's income
        // boxed as a Double. For example, three graph points give three such pairs. If graphData
        // was never set, the list stays empty.
        List<List<Object>> entries = new ArrayList<List<Object>>();
        if (tempList != null) {
            for (int i = 0; i < tempList.size(); i++) {
                List<Object> entry = new ArrayList<Object>();
                entry.add(0, tempList.get(i).getIncomeDate());
                entry.add(1, Double.valueOf(tempList.get(i).getTodayIncome()));
                entries.add(entry);
            }
        }
        // The pairs are built here; the chart update itself is queued with post.
        post(new IncomeGraphRunnable(this, entries));
    }

    public void initViews() {
        this.dataManager = new TradeRecordLoader(new Handler());
        LayoutInflater.from(getContext()).inflate(R.layout.assets_income_details, this);

        // Inflated without a parent because it is added to the list as a header below, not to this
        // layout.
        this.headerView = ((ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.assets_income_details_header,
                null));
        this.yieldCurveView = ((YieldCurveView) this.headerView.findViewById(R.id.yieldview));

        this.refreshListView = ((PullRefreshListView) findViewById(R.id.pullListView));
        this.listView = this.refreshListView.getRefreshableView();
        // BOTH allows pulling from the top and from the bottom.
        this.refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        this.refreshListView.initLoadingLayout();
        this.listView.setSelector(new ColorDrawable(0));
        this.listView.setFadingEdgeLength(0);
        this.listView.setHeaderDividersEnabled(true);
        this.listView.setFooterDividersEnabled(true);
        this.listView.setCacheColorHint(0);
        this.listView.setDivider(null);
        this.listView.setDividerHeight(0);

        this.noDataView = new NoDataView(getContext());
        this.noDataView.setEmptyText(getResources().getString(R.string.income_details_no_assets));
        this.noDataView.setType(NoDataView.Type.EMPTY);

        // Headers are added before setAdapter, as ListView requires on older Android versions.
        // This order puts the chart header above the empty view.
        this.listView.addHeaderView(this.headerView, null, false);
        this.listView.addHeaderView(this.noDataView, null, false);
        this.listView.setOnItemClickListener(this);

        this.yieldCurveView.setType(1);
        this.refreshListView.setOnRefreshListener(new IncomeRefreshListener(this));

        this.adapter = new IncomeListAdapter(getContext());

        this.listView.setAdapter(this.adapter);
    }

    /**
     * Reports a hit only while the list is scrolled to its very top, since the chart sits in the
     * first header. x and y are checked against the chart's visible rectangle on screen.
     */
    public boolean isChartHit(int x, int y) {
        if (this.listView.getFirstVisiblePosition() > 0) {
            return false;
        }
        Rect rect = new Rect();
        this.yieldCurveView.getGlobalVisibleRect(rect);
        return rect.contains(x, y);
    }

    public boolean dispatchChartTouch(MotionEvent event) {
        return this.yieldCurveView.dispatchTouchEvent(event);
    }

    public void redrawChart() {
        this.yieldCurveView.invalidate();
    }

    /**
     * initViews runs before tracking, so all views exist once the constructor returns.
     */
    public TodayIncomeListView(Context context) {
        super(context);

        initViews();
        AppHelper.trackUserAction("922400030009", new SkyUserAction.ParamItem[0]);
    }
}
