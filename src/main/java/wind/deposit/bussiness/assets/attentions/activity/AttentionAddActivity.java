/*
 * Lets the user search funds by code or name, keep a recent-search history and add a tapped fund
 * to the attention list through the shared AttentionManager. Search text goes to the SearchView
 * listeners. Results come back through dispatchSearchResult, which parses each row and posts
 * showResults to fill historyAdapter, the adapter behind resultListView. The saved history lives
 * in historyItems and is shown by searchAdapter on historyListView. attentionList caches the
 * manager's attentions, and isAttended checks it to set each item's attended flag;
 * attentionListener refreshes that cache and the flags whenever the manager reports a change.
 */
package wind.deposit.bussiness.assets.attentions.activity;

import app.util.AppUtils2;
import app.common.util.AppHelper;
import com.selmetix.eagle.useraction.SkyUserAction;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import ui.pulltorefresh.PullToRefreshBase;


import h.m.s.util.CommonUtil2;

import data.search.result.SearchResult;


import core.app.business.assets.attention.listener.AddSuccessTask;
import core.app.business.assets.attention.listener.AttentionItemClickListener;
import core.app.business.assets.attention.listener.AttentionRefreshListener;
import core.app.business.assets.attention.listener.AttentionVoiceListener;
import core.app.business.assets.attention.listener.HistoryItemClickListener;
import core.app.business.assets.attention.listener.SearchListener;
import core.app.business.assets.attention.listener.SuggestListener;
import core.app.business.assets.attention.listener.TextChangeListener;
import core.app.business.assets.attention.adapter.AttentionListAdapter;
import core.app.business.assets.attention.data.AttentionManager;
import core.app.business.assets.attention.data.DataChangeListener;
import core.app.business.assets.attention.model.AttentionItem;
import app.core.fund.business.attention.model.FundItem;
import app.assets.callback.ResultCallback;
import search.lib.module.core.engine.type.SearchType;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.assets.view.NoDataView;
import wind.deposit.bussiness.f5.F5Activity;
import wind.deposit.common.view.PullRefreshListView;
import wind.deposit.search.module.view.SearchView;

/**
 * 添加基金关注页
 */
public class AttentionAddActivity extends BaseFundActivity implements
        AttentionListAdapter.AdapterListener {

    public View historyLayout;
    public View searchLayout;

    public ListView historyListView;

    public SearchView searchView;
    public PullRefreshListView refreshListView;
    public ListView resultListView;
    public NoDataView noDataView;

    public AttentionListAdapter historyAdapter;
    public AttentionListAdapter searchAdapter;
    /**
     * Saved search history, most recent first. The list object is final and is refilled in place.
     */
    public final List<AttentionItem> historyItems = new ArrayList<AttentionItem>();

    public AttentionManager attentionManager;
    public String keyword;
    /**
     * Snapshot of the manager's attentions. isAttended reads only this copy, so it must be
     * refreshed whenever the manager changes.
     */
    public List<FundItem> attentionList;

    public DataChangeListener attentionListener = new DataChangeListener() {
        @Override
        public void onDataChanged(Object parameter) {
            // The cache and adapter updates are posted rather than run inside the manager's
            // callback.
            post(new Runnable() {
                @Override
                public void run() {
                    // 更新关注tab缓存
                    attentionList = attentionManager.getAttentions();
                    // 更新历史tab
                    for (int i = 0; i < searchAdapter.getCount(); i++) {
                        AttentionItem item = searchAdapter.getItem(i);
                        item.attended = isAttended(item.code);
                    }
                    for (int i = 0; i < historyAdapter.getCount(); i++) {
                        AttentionItem item = historyAdapter.getItem(i);
                        item.attended = isAttended(item.code);
                    }
                    searchAdapter.notifyDataSetChanged();
                    historyAdapter.notifyDataSetChanged();
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attentions_add_screen);

        navigationBar.setTitle(getString(R.string.attention_add_title));

        attentionManager = AttentionManager.getInstance();
        // attentionList is set before loadHistory runs below, because loadHistory calls
        // isAttended.
        attentionList = attentionManager.getAttentions();
        // Paired with removeListener in onDestroy, so the singleton manager stops calling into
        // this activity after it is destroyed.
        attentionManager.addListener(attentionListener);

        historyLayout = findViewById(R.id.layout_history);
        searchLayout = findViewById(R.id.layout_search);
        historyListView = (ListView) findViewById(R.id.listView_history);
        searchView = (SearchView) findViewById(R.id.search_view);

        refreshListView = (PullRefreshListView) findViewById(R.id.pullListView);
        resultListView = refreshListView.getRefreshableView();
        // Only pulling from the end is enabled; it fetches the next result page rather than
        // refreshing.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshListView.init();
        resultListView = refreshListView.getRefreshableView();
        resultListView.setSelector(new ColorDrawable(0));
        resultListView.setHeaderDividersEnabled(true);
        resultListView.setFooterDividersEnabled(true);
        resultListView.setCacheColorHint(0);
        resultListView.setDivider(null);
        resultListView.setDividerHeight(0);

        noDataView = new NoDataView(this);
        // The no-data view is a non-selectable header, so list positions passed to item click
        // listeners count it.
        resultListView.addHeaderView(noDataView, null, false);

        historyAdapter = new AttentionListAdapter(this);
        historyAdapter.setListener(this);

        // historyAdapter backs resultListView, the search-result list; searchAdapter, set up
        // below, backs the history list.
        resultListView.setAdapter(historyAdapter);

        SearchType searchType = new SearchType();
        searchType.setSearchMode(4);
        searchType.codeType = SearchType.CODE_TYPE;
        searchType.nameType = SearchType.NAME_TYPE;
        // The search is limited by this type, the mode and the product suffix. Suggestions, the
        // pop-up window and the built-in progress are switched off, so this page shows results in
        // its own list.
        searchView.setSearchType(searchType);
        searchView.setProductSuffix("OF");
        searchView.setUseDefaultProgress(false);
        searchView.setShowSuggestion(false);
        searchView.setShowPopWindow(false);
        searchView.setOnTextChangeListener(new TextChangeListener(this));
        searchView.setOnSearchListener(new SearchListener(this));
        searchView.setOnSuggestListener(new SuggestListener(this));
        searchView.setOnVoiceClickListener(new AttentionVoiceListener(this));

        refreshListView.setOnRefreshListener(new AttentionRefreshListener(this));
        resultListView.setOnItemClickListener(new AttentionItemClickListener(this));

        searchAdapter = new AttentionListAdapter(this);
        // searchAdapter drives historyListView and shows the saved history.
        historyListView.setAdapter(searchAdapter);
        searchAdapter.setListener(this);
        historyListView.setOnItemClickListener(new HistoryItemClickListener(this));

        loadHistory();
        // The history adapter starts as a copy of historyItems. Later addHistory calls change
        // historyItems, not this adapter.
        searchAdapter.items.clear();
        if (historyItems != null) {
            searchAdapter.items.addAll(historyItems);
        }
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        attentionManager.removeListener(attentionListener);
    }

    /**
     * If the search succeeded, the first element of result.records must be a String array of rows.
     * The items are built here, and only the display step is posted.
     */
    public final void dispatchSearchResult(SearchResult result) {
        // A negative code means the search failed; the refresh indicator is released and the result dropped.
        if (result.code < 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    refreshListView.onRefreshComplete();
                }
            });
            return;
        }
        final String[] rows = (String[]) result.records.get(0);
        final List<AttentionItem> items = new ArrayList<AttentionItem>();
        for (int i = 0; i < rows.length; i++) {
            // Each row holds a code and a name separated by single spaces, and only the first two
            // fields are read. For example, "000001 Alpha" gives code "000001" and name "Alpha". A
            // row with no space throws when cols[1] is read.
            String[] cols = rows[i].split(" ");
            AttentionItem item = new AttentionItem();
            item.code = cols[0];
            item.name = cols[1];
            item.attended = isAttended(item.code);
            items.add(item);
        }

        post(new Runnable() {
            @Override
            public void run() {
                showResults(items);
            }
        });
    }

    /**
     * 显示查询结果
     */
    public void showResults(List<AttentionItem> items) {
        refreshListView.onRefreshComplete();
        // Page 0 means a new search, so earlier results are dropped; later pages append.
        if (searchView.getPageNo() == 0) {
            historyAdapter.items.clear();
        }
        historyAdapter.addItems(items);
        historyAdapter.notifyDataSetChanged();

        // There are three outcomes. No results at all disables paging, and the empty state is
        // shown only when a keyword was typed. A page shorter or longer than the page size means
        // there are no more pages. Only an exact full page keeps pull-from-end on. For example,
        // with a page size of 20, 20 rows allow another pull while 13 rows end paging.
        if (historyAdapter.getCount() == 0) {
            if (!TextUtils.isEmpty(keyword)) {
                noDataView.setType(NoDataView.Type.EMPTY);
            }
            refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else if (items == null || items.size() != searchView.getPageSize()) {
            noDataView.setType(NoDataView.Type.DATA);
            refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            noDataView.setType(NoDataView.Type.DATA);
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
    }

    /**
     * 添加记录到搜索历史
     */
    public void addHistory(AttentionItem item) {
        // Looks for an existing entry with the same code, so a repeated fund moves to the front
        // instead of appearing twice.
        int size = historyItems.size();
        int pos = -1;
        for (int i = 0; i < size; i++) {
            if (historyItems.get(i).code.equals(item.code)) {
                pos = i;
                break;
            }
        }
        if (pos != -1) { // 移除相同的
            historyItems.remove(pos);
        }
        historyItems.add(0, item);
        List<AttentionItem> modelList = new ArrayList<AttentionItem>();
        // 最多缓存20条数据
        int len = historyItems.size() > 20 ? 20 : historyItems.size();
        for (int i = 0; i < len; i++) {
            modelList.add(historyItems.get(i));
        }
        // Written under the same keys that loadHistory reads.
        CommonUtil2.save("0", "search_funds", AttentionAddActivity.class.getSimpleName(), modelList);
    }

    public void loadHistory() {
        Object items = CommonUtil2.load("0", "search_funds", AttentionAddActivity.class.getSimpleName());
        // Cleared first, so repeated loads do not duplicate entries. Anything that is not a List
        // leaves the history empty.
        historyItems.clear();
        if (items != null && items instanceof List) {
            @SuppressWarnings("unchecked")
            List<AttentionItem> temps = (List<AttentionItem>) items;
            // Attended flags are recomputed from the current attentionList rather than taken from
            // storage.
            for (AttentionItem item : temps) {
                item.attended = isAttended(item.code);
            }
            historyItems.addAll((List<AttentionItem>) items);
        }
    }

    /**
     * A linear scan by exact code match. A null or empty attention cache always yields false.
     */
    public final boolean isAttended(String code) {
        if (attentionList == null || attentionList.size() == 0) {
            return false;
        }
        for (FundItem record : attentionList) {
            if (record.code.equals(code)) {
                return true;
            }
        }
        return false;
    }

    // 0 显示搜索历史，否则显示搜索结果
    public static void switchLayout(AttentionAddActivity activity, int type) {
        // 0 shows the history layout; any other value shows the search layout.
        if (type == 0) {
            activity.historyLayout.setVisibility(View.VISIBLE);
            activity.searchLayout.setVisibility(View.GONE);
        } else {
            activity.historyLayout.setVisibility(View.GONE);
            activity.searchLayout.setVisibility(View.VISIBLE);
        }
    }

    // ------------- 关注列表回调   START ------------
    @Override
    public void onItemClick(AttentionItem item) {
        // A tapped row hides the keyboard, is recorded in the history and is sent as an add
        // request, in that order.
        closeInputMethod();
        addHistory(item);
        addAttention(item.code);
    }

    public void showMessage(String message) {
        // Empty messages and the literal text "null" are not shown.
        if (!TextUtils.isEmpty(message) && !"null".equals(message)) {
            AppUtils2.showToast(message, Toast.LENGTH_SHORT);
        }
    }

    public final void openFundDetail(AttentionItem item) {
        Intent i = new Intent(this, F5Activity.class);
        // The fund code is passed under the key_wind_code extra.
        i.putExtra("key_wind_code", item.code);
        this.startActivity(i);
        AppHelper.trackUserAction("802400050001", new SkyUserAction.ParamItem[0]);
    }

    //接口请求
    public void addAttention(String code) {
        // The progress bar opened here is closed by the error branch below; on success the result
        // goes to AddSuccessTask.
        openProgressBar();
        ResultCallback rc = new ResultCallback() {
            @Override
            public void onSuccess(Object parameter, int id, Object reqId) {
                Boolean result = (Boolean) parameter;
                post(new AddSuccessTask(AttentionAddActivity.this, result));
            }

            @Override
            public void onError(final String errorId, String msg, int id, Object reqId) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        closeProgressBar();
                        // Error id "101" selects the limit message; every other error uses the
                        // generic failure text.
                        if ("101".equals(errorId)) {
                            showMessage(getString(R.string.attention_add_failed_limit));
                        } else {
                            showMessage(getString(R.string.attention_add_failed));
                        }
                    }
                });
            }
        };

        attentionManager.add(rc, code);
    }
}
