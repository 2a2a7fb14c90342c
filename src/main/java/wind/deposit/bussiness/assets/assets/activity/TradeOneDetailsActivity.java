/*
 * Lists trade records for one fund code, ten per page, with pull-to-refresh at both ends.
 * openDetails starts this screen with the code under "wind_code". onCreate reads the code, hides
 * the header layout and puts a NoDataView above the rows. loadRecords sends the code, applyType,
 * applyStatus and pageIndex to the loader. updateRecords advances pageIndex after a full page and
 * stops bottom pulling after a short one.
 */
package wind.deposit.bussiness.assets.assets.activity;

import app.common.strings.ExceptionReporter;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import ui.pulltorefresh.PullToRefreshBase;

import h.m.s.util.CommonUtil2;

import app.core.business.assets.page.listener.OneRecordsRefreshListener;
import app.core.business.assets.page.adapter.TradePeriodAdapter;
import app.core.business.assets.page.data.TradeDataCallback;
import app.core.business.assets.page.data.TradeRecordLoader;
import app.assets.callback.ResultCallback;


import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.assets.bo.model.ApplyRecord;
import wind.deposit.bussiness.assets.view.NoDataView;
import wind.deposit.common.view.PullRefreshListView;

public class TradeOneDetailsActivity extends BaseTradeDetailsActivity implements TradeDataCallback {
    public PullRefreshListView refreshListView;
    public ListView listView;
    public NoDataView noDataView;
    public TradePeriodAdapter adapter;
    public int pageIndex = 1;
    public String windCode;
    /**
     * Filters passed unchanged to the loader with each request.
     */
    public String applyType;
    public String applyStatus;
    public TradeRecordLoader dataManager;

    public final void loadRecords() {
        // Without a code, no request is sent.
        if (TextUtils.isEmpty(this.windCode)) {
            return;
        }
        String windCode = this.windCode;

        // Codes without a dot get ".OF" through ExceptionReporter.appendToString before the
        // request; the field keeps the raw code.
        if (!windCode.contains(".")) {
            windCode = ExceptionReporter.appendToString(new StringBuilder(), this.windCode, ".OF");
        }
        ResultCallback callback = new ResultCallback() {

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object item, int pageIndex, Object query) {
                List<ApplyRecord> records = (List<ApplyRecord>) item;
                TradeOneDetailsActivity.this.refreshListView.onRefreshComplete();
                updateRecords(records, pageIndex);
            }

            @Override
            public void onError(String errorCode, String msg, int pageIndex, Object query) {
                TradeOneDetailsActivity.this.refreshListView.onRefreshComplete();
                // A failure with nothing listed shows the empty view, not an error state. Rows
                // already shown stay, and the message is shown as a toast.
                if (adapter.getCount() == 0) {
                    noDataView.setType(NoDataView.Type.EMPTY);
                } else {
                    showToast(msg);
                }
            }
        };
        dataManager.requestRecords(callback, this.applyType, this.applyStatus, windCode, this.pageIndex, 10,
                this.pageIndex);
    }

    public static void loadRecordsFrom(TradeOneDetailsActivity activity) {
        activity.loadRecords();
    }

    public final void updateRecords(List<ApplyRecord> records, int pageIndex) {
        if (pageIndex == 1) {
            this.adapter.records.clear();
        }
        // Short or missing pages stop bottom pulling. A full page of ten advances pageIndex and
        // keeps both directions: pages of 10 then 3 leave pageIndex at 2 and loading disabled.
        if (records == null || records.size() < 10) {
            this.refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            this.pageIndex += 1;
            this.refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        this.adapter.addRecords(records);
        this.adapter.notifyDataSetChanged();

        // The header view follows the row count after appending.
        if (this.adapter.getCount() == 0) {
            this.noDataView.setType(NoDataView.Type.EMPTY);
        } else {
            this.noDataView.setType(NoDataView.Type.DATA);
        }
    }

    public static PullRefreshListView getRefreshList(TradeOneDetailsActivity activity) {
        return activity.refreshListView;
    }

    /**
     * Passes the code as given; the suffix is added later in loadRecords.
     */
    public static void openDetails(BaseFundActivity activity, String windCode) {
        Intent intent = new Intent(activity, TradeOneDetailsActivity.class);
        intent.putExtra("wind_code", windCode);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_details_screen);

        this.dataManager = new TradeRecordLoader(new Handler());

        this.windCode = getIntent().getStringExtra("wind_code");
        // The title is formatted with the raw code from the intent, before any suffix is added.
        navigationBar.setTitle(getString(R.string.trade_details_search_title, windCode));
        findViewById(R.id.layout_header).setVisibility(View.GONE);

        this.refreshListView = ((PullRefreshListView) findViewById(R.id.pullListView));
        this.refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        this.refreshListView.initLoadingLayout();
        this.listView = this.refreshListView.getRefreshableView();
        this.listView.setSelector(new ColorDrawable(0));
        this.listView.setCacheColorHint(0);
        this.listView.setDividerHeight(0);
        this.listView.setHeaderDividersEnabled(false);
        this.listView.setFooterDividersEnabled(false);

        this.noDataView = new NoDataView(this);
        // Starts in the DATA state so no empty message shows before the first reply.
        this.noDataView.setType(NoDataView.Type.DATA);
        this.listView.addHeaderView(this.noDataView, null, false);
        this.listView.addFooterView(new View(this));
        this.adapter = new TradePeriodAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.listView.setLayoutAnimation(CommonUtil2.createLayoutAnimation(this));
        this.refreshListView.setOnRefreshListener(new OneRecordsRefreshListener(this));
        this.refreshListView.setRefreshing(100L);
    }
}
