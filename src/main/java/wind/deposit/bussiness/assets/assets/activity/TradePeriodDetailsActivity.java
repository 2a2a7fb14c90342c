/*
 * Lists the trade records that fall between a start and an end time, page by page, in a
 * pull-to-refresh list. start() packs the title and time range into intent extras, and onCreate
 * reads them back, builds the list with a result header and starts a refresh. loadRecords asks the
 * TradeRecordLoader for page pageNo with 10 rows. Its callback ends the refresh and hands the rows
 * to showRecords, which replaces or appends them, advances pageNo after a full page and turns
 * pulling from the end on or off. pageNo is the state that loadRecords and showRecords share.
 */
package wind.deposit.bussiness.assets.assets.activity;

import app.common.util.AppHelper;
import com.selmetix.eagle.useraction.SkyUserAction;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import ui.pulltorefresh.PullToRefreshBase;

import h.m.s.util.CommonUtil2;


import app.core.business.assets.page.listener.TradePeriodRefreshListener;
import app.core.business.assets.page.adapter.TradePeriodAdapter;
import app.core.business.assets.page.data.TradeDataCallback;
import app.core.business.assets.page.data.TradeRecordLoader;
import app.assets.callback.ResultCallback;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.assets.bo.model.ApplyRecord;
import wind.deposit.bussiness.assets.view.ResultView;
import wind.deposit.common.view.PullRefreshListView;

/**
 * 交易记录-分段统计-分段交易明细
 */
public class TradePeriodDetailsActivity extends BaseTradeDetailsActivity implements TradeDataCallback {

    public PullRefreshListView refreshListView;
    public ListView listView;
    public ResultView resultView;

    public TradePeriodAdapter adapter;
    public TradeRecordLoader recordLoader;

    public String startTime;
    public String endTime;
    public String title;
    /**
     * Next page to request, starting at 1; showRecords raises it only after a page of 10 or more
     * rows arrives.
     */
    public int pageNo = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_details_screen);

        // new Handler() binds to the looper of the thread running onCreate, which is the UI
        // thread.
        recordLoader = new TradeRecordLoader(new Handler());

        Intent intent = getIntent();
        // These keys must match the ones written in start().
        title = intent.getStringExtra("title");
        startTime = intent.getStringExtra("start_time");
        endTime = intent.getStringExtra("end_time");

        navigationBar.setTitle(title);

        // 只有交易明细
        findViewById(R.id.layout_header).setVisibility(View.GONE);

        // 刷新控件
        refreshListView = (PullRefreshListView) findViewById(R.id.pullListView);
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.init();

        // 列表
        listView = refreshListView.getRefreshableView();
        listView.setSelector(new ColorDrawable(0));
        listView.setCacheColorHint(0);
        listView.setDividerHeight(0);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        resultView = new ResultView(this);
        resultView.setEmptyText(getString(R.string.assets_no_trade_records));
        resultView.setIcon(R.drawable.trade_records_empty);
        // The result view is a non-selectable header. When there are no rows it shows the empty or
        // error state, sized to the list's height.
        listView.addHeaderView(resultView, null, false);
        listView.addFooterView(new View(this));

        // 适配器
        adapter = new TradePeriodAdapter(this);
        listView.setAdapter(adapter);

        // 动画
        listView.setLayoutAnimation(CommonUtil2.createLayoutAnimation(this));

        // 监听器
        refreshListView.setOnRefreshListener(new TradePeriodRefreshListener(this));

        // 自动刷新
        refreshListView.setRefreshing(100L);

        AppHelper.trackUserAction("802400030005", new SkyUserAction.ParamItem[0]);
    }

    public final void loadRecords() {
        ResultCallback rc = new ResultCallback() {
            @Override
            public void onSuccess(Object parameter, int op, Object reqId) {
                // The result is cast to a list of ApplyRecord without any check on its element
                // type.
                @SuppressWarnings("unchecked")
                List<ApplyRecord> records = (List<ApplyRecord>) parameter;
                refreshListView.onRefreshComplete();
                showRecords(records, op);
            }

            @Override
            public void onError(String errorId, String msg, int op, Object reqId) {
                refreshListView.onRefreshComplete();
                // If nothing is shown yet, the error fills the header view. If rows are already
                // shown they stay, and only a toast reports the failure.
                if (adapter.getCount() == 0) {
                    resultView.showState(ResultView.ResultState.ERROR, listView.getHeight());
                } else {
                    showToast(msg);
                }
            }
        };

        // The page size of 10 is the same threshold showRecords uses to decide whether another
        // page may exist.
        recordLoader.requestRecords(rc, startTime, endTime, pageNo, 10, pageNo);
    }

    //显示数据
    public final void showRecords(List<ApplyRecord> records, int op) {
        // op 1 replaces the whole list; any other value appends to what is already shown.
        if (op == 1) {
            adapter.records.clear();
        }

        // A full page means more rows may follow, so pulling from the end stays enabled. For
        // example, 10 rows on page 1 set pageNo to 2 and keep both pull directions; 7 rows leave
        // pageNo at 1 and allow only a pull-from-start refresh. A null list takes the else branch.
        if (records != null && records.size() >= 10) {
            pageNo = pageNo + 1;
            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        adapter.addRecords(records);
        adapter.notifyDataSetChanged();
        // The header state is chosen from the adapter's total count, not from this page, so an
        // empty later page still shows DATA.
        if (adapter.getCount() == 0) {
            resultView.showState(ResultView.ResultState.EMPTY, listView.getHeight());
        } else {
            resultView.showState(ResultView.ResultState.DATA, listView.getHeight());
        }
    }

    /**
     * 启动分段交易明细
     *
     * @param fragment  发起页面
     * @param title     标题
     * @param startTime 起始时间
     * @param endTime   结束时间
     */
    public static void start(BaseFundActivity fragment, String title, String startTime, String endTime) {
        // The extra keys written here are read back in onCreate.
        Intent i = new Intent(fragment, TradePeriodDetailsActivity.class);
        i.putExtra("title", title);
        i.putExtra("start_time", startTime);
        i.putExtra("end_time", endTime);
        fragment.startActivity(i);
    }
}
