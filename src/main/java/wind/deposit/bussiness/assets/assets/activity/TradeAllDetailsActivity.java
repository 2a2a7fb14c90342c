/*
 * Lists the user's trade records page by page, with pull-to-refresh, a search box and a popup date
 * filter in the navigation bar. loadRecords asks the loader for one ten-record page over the
 * widest date range and passes the answer to updateRecords. updateRecords appends or replaces rows
 * and decides whether another page can be pulled. pageIndex is the shared cursor: refresh resets
 * it to 1, and updateRecords advances it after each full page. Static accessors expose the refresh
 * list, loading and date ranges to the listener classes set up in onCreate.
 */
package wind.deposit.bussiness.assets.assets.activity;

import app.common.util.AppHelper;
import com.selmetix.eagle.useraction.SkyUserAction;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.Calendar;
import java.util.List;

import ui.pulltorefresh.PullToRefreshBase;

import h.m.s.util.CommonUtil2;


import app.core.business.assets.page.listener.AllRecordsRefreshListener;
import app.core.business.assets.page.listener.RecordsMenuListener;
import app.core.business.assets.page.listener.SearchGoClickListener;
import app.core.business.assets.page.listener.SearchInputClickListener;
import app.core.business.assets.page.adapter.TradePeriodAdapter;
import app.core.business.assets.page.data.TradeDataCallback;
import app.core.business.assets.page.data.TradeRecordLoader;
import app.assets.callback.ResultCallback;
import app.core.business.assets.util.DateUtil;

import wind.deposit.R;
import wind.deposit.bussiness.assets.bo.model.ApplyRecord;
import wind.deposit.bussiness.assets.view.ResultView;
import wind.deposit.bussiness.assets.view.popupmenu.PopupMenuView;
import wind.deposit.common.view.PullRefreshListView;
import wind.deposit.search.module.view.SearchView;

public class TradeAllDetailsActivity extends BaseTradeDetailsActivity implements TradeDataCallback {
    public TradePeriodAdapter adapter;
    public PullRefreshListView refreshListView;
    public ListView listView;
    public SearchView searchView;
    public ResultView resultView;
    public PopupMenuView menuView;
    /**
     * Menu labels in order: today, past week, past three months, past half year and past year.
     * Their positions match cases 0 to 4 of computeDateRange.
     */
    public final String[] filterLabels = { "今天", "近一周", "近三月", "近半年", "近一年" };
    public int pageIndex = 1;
    public TradeRecordLoader dataManager;

    /**
     * Returns {start, end} as formatted dates, with end being now. Index 2 gives end today and
     * start three months earlier, while index 0 gives today for both. Any other index, such as the
     * -1 used by loadRecords, clears the calendar so start is the epoch.
     */
    public final String[] computeDateRange(int index) {
        String[] result = new String[2];
        Calendar calendar = Calendar.getInstance();
        switch (index) {
        default:
            result[1] = DateUtil.format(calendar);
            calendar.clear();
            result[0] = DateUtil.format(calendar);
            break;
        case 0:
            result[0] = (result[1] = DateUtil.format(calendar));
            break;
        case 1:
            result[1] = DateUtil.format(calendar);
            // Going back one WEEK_OF_MONTH moves the date back seven days.
            calendar.add(Calendar.WEEK_OF_MONTH, -1);
            result[0] = DateUtil.format(calendar);
            break;
        case 2:
            result[1] = DateUtil.format(calendar);
            calendar.add(Calendar.MONTH, -3);
            result[0] = DateUtil.format(calendar);
            break;
        case 3:
            result[1] = DateUtil.format(calendar);
            calendar.add(Calendar.MONTH, -6);
            result[0] = DateUtil.format(calendar);
            break;
        case 4:
            result[1] = DateUtil.format(calendar);
            calendar.add(Calendar.MONTH, -12);
            result[0] = DateUtil.format(calendar);
        }
        return result;
    }

    public final void updateRecords(List<ApplyRecord> records, int pageIndex) {
        // The first page replaces the list; later pages append.
        if (pageIndex == 1) {
            this.adapter.records.clear();
        }
        // A page shorter than ten, or no page at all, switches off pulling from the bottom. A full
        // page of ten moves pageIndex on, for example from 1 to 2, and re-enables it. If the last
        // page holds exactly ten, loading stays on until the next, empty page turns it off.
        if (records == null || records.size() < 10) {
            this.refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            this.pageIndex += 1;
            this.refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        this.adapter.addRecords(records);
        this.adapter.notifyDataSetChanged();
        // The count after appending chooses between the empty and data header states.
        if (this.adapter.getCount() == 0) {
            this.resultView.showState(ResultView.ResultState.EMPTY, this.listView.getHeight());
        } else {
            this.resultView.showState(ResultView.ResultState.DATA, this.listView.getHeight());
        }
    }

    public final void loadRecords() {
        // Uses the widest range, from the epoch to today, whatever the menu selection.
        String[] period = computeDateRange(-1);
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onError(String code, String msg, int pageIndex, Object param) {
                TradeAllDetailsActivity.this.refreshListView.onRefreshComplete();
                // A failure with nothing listed shows the error state. Rows already present stay,
                // and the message is shown as a toast.
                if (adapter.getCount() == 0) {
                    resultView.showState(ResultView.ResultState.ERROR, listView.getHeight());
                } else {
                    showToast(msg);
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object item, int pageIndex, Object query) {
                List<ApplyRecord> records = (List<ApplyRecord>) item;
                TradeAllDetailsActivity.this.refreshListView.onRefreshComplete();
                // Passes the callback's pageIndex, so whether the list is cleared depends on the
                // value delivered with the reply.
                updateRecords(records, pageIndex);
            }
        };
        // pageIndex goes both as the page to fetch and as the last argument, with ten records per
        // page.
        dataManager.requestRecords(callback, period[0], period[1], pageIndex, 10, pageIndex);
    }

    public static void loadRecordsFrom(TradeAllDetailsActivity activity) {
        activity.loadRecords();
    }

    public static PullRefreshListView getRefreshList(TradeAllDetailsActivity activity) {
        return activity.refreshListView;
    }

    public static String[] getDateRange(TradeAllDetailsActivity activity, int menuPos) {
        return activity.computeDateRange(menuPos);
    }

    /**
     * Resetting to page 1 makes the next reply replace the list instead of appending to it.
     */
    public void refresh() {
        this.pageIndex = 1;
        loadRecords();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_details_screen);

        navigationBar.setTitle(getString(R.string.assets_show_trade_details));

        this.dataManager = new TradeRecordLoader(new Handler());

        this.menuView = new PopupMenuView(this);
        this.menuView.setTargetView(this.navigationBar);
        this.menuView.addItems(this.filterLabels, -1);
        this.navigationBar.setRightView(this.menuView);

        this.searchView = ((SearchView) findViewById(R.id.search_view));

        this.refreshListView = ((PullRefreshListView) findViewById(R.id.pullListView));
        this.refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        this.refreshListView.initLoadingLayout();
        this.listView = this.refreshListView.getRefreshableView();
        this.listView.setSelector(new ColorDrawable(0));
        this.listView.setDividerHeight(0);
        this.listView.setHeaderDividersEnabled(false);
        this.listView.setFooterDividersEnabled(false);
        this.listView.setCacheColorHint(0);

        this.resultView = new ResultView(this);
        this.resultView.setEmptyText(getString(R.string.assets_no_trade_records));
        this.resultView.setIcon(R.drawable.trade_records_empty);
        this.listView.addHeaderView(this.resultView, null, false);
        this.listView.addFooterView(new View(this));

        // The search text field is made non-focusable so a tap does not start editing; the click
        // goes to SearchInputClickListener instead.
        AutoCompleteTextView searchSrcText = (AutoCompleteTextView) this.searchView.findViewById(R.id.search_src_text);
        searchSrcText.setFocusable(false);
        searchSrcText.clearFocus();
        searchSrcText.setFocusableInTouchMode(false);
        searchSrcText.setOnClickListener(new SearchInputClickListener(this));
        ImageView searchGoButton = (ImageView) this.searchView.findViewById(R.id.search_go_icon);
        searchGoButton.setOnClickListener(new SearchGoClickListener(this));

        this.adapter = new TradePeriodAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.listView.setLayoutAnimation(CommonUtil2.createLayoutAnimation(this));
        this.refreshListView.setOnRefreshListener(new AllRecordsRefreshListener(this));

        this.menuView.setOnMenuListener(new RecordsMenuListener(this));

        // Called last, once the adapter and the refresh listener are set.
        this.refreshListView.setRefreshing(100L);
        AppHelper.trackUserAction("802400030002", new SkyUserAction.ParamItem[0]);
    }
}
