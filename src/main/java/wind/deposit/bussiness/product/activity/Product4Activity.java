/*
 * Shows a paged fund list under category tabs, with columns that can be sorted, plus a slide-down
 * drawer where the user reorders, adds and removes tabs across two grids. loadFunds sends one page
 * request built from the current tab's category, sortKey, ascending, pageIndex, pageSize and the
 * two filter fields. onFundsLoaded and sendLoadFailed turn the outcome into messages, and
 * handleMessage applies them to the list, the footer and the paging state. First pages are cached
 * under keys from buildCacheKey, so tab, sort and filter changes can show cached rows at once,
 * before or instead of a network load. The drawer edits separate copies of userTypes and
 * otherTypes, and updateTabs writes the edited order back.
 */
package wind.deposit.bussiness.product.activity;

import app.trade.TradePlatformManager;
import com.blankj.utilcode.util.NetworkUtils;
import app.util.AppUtils2;
import app.common.util.AppHelper;
import com.selmetix.eagle.useraction.SkyUserAction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import datamodel.ImageViewModel;

import listener.TouchEventListener;

import java.util.ArrayList;
import java.util.List;

import net.callback.TimeoutListener;
import net.http.request.monitor.RequestMonitor;

import com.selmetix.init.component.BaseApplication;

import ui.UIButton;
import ui.UINavigationBar;
import ui.keyboard.UIKeyBoard;
import com.selmetix.init.config.UIScreen;

import util.DensityUtil;

import app.module.business.assets.favorite.manager.FavoriteManager;
import app.module.business.assets.favorite.manager.FavoriteListener;
import app.base.service.product.list.FundListAdapter;
import app.base.service.product.grid.adapter.OtherGridAdapter;
import app.base.service.product.grid.adapter.UserGridAdapter;

import app.assets.callback.ResultCallback;
import app.session2.SessionManager;
import app.core.router.ProductRouter;
import app.base.service.common.helper.EventTracker;
import app.module.business.product.data.FundRepository;
import app.base.service.product.repository.FundListRequestCallback;
import app.module.business.product.data.FundStatusCache;
import app.base.service.product.task.FavoriteStatusTask;
import app.base.service.product.anim.FadeType;
import app.base.service.product.listener.FundItemListener;
import app.base.service.product.listener.FundListViewListener;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.assets.favorite.model.FavoriteStatus;
import wind.deposit.bussiness.f5.F5Activity;
import wind.deposit.bussiness.interconnect.login.activity.LoginActivity;
import wind.deposit.bussiness.interconnect.login.activity.PhoneBindActivity;
import wind.deposit.bussiness.product.model.FundTypeConfig;
import wind.deposit.bussiness.product.model.ProductFund;
import wind.deposit.bussiness.product.model.ProductUserRecord;
import wind.deposit.bussiness.product.topnewgrid.view.DragGrid;
import wind.deposit.bussiness.product.topnewgrid.view.OtherGridView;
import wind.deposit.bussiness.product.view.CustomFixListView;
import wind.deposit.bussiness.product.view.MultiDirectionSlidingDrawer;
import wind.deposit.bussiness.product.view.PagerSlidingTabStrip;
import wind.deposit.bussiness.product.view.SortTextView;

/**
 * Product4Activity 是一个基金产品页面的界面类，继承自 BaseFundActivity。
 * 该类实现了多种接口以处理数据加载、排序、分类管理和用户交互等功能。
 * 主要功能包括：
 * - 显示基金列表
 * - 处理排序选择
 * - 管理分类的拖放功能
 * - 处理用户收藏操作
 * - 刷新和加载更多基金数据
 */
public class Product4Activity extends BaseFundActivity implements TouchEventListener, View.OnClickListener,
        ResultCallback, FundItemListener<ProductFund>, PagerSlidingTabStrip.TabChangeListener,
        AdapterView.OnItemClickListener, DragGrid.StateChangeListener, FundListViewListener,
        UserGridAdapter.CategoryRemoveListener, FavoriteListener {

    /**
     * Message codes for handleMessage's switch. CACHE_LOAD is not a `what` value but an arg1
     * marker on a LOAD_SUCCESS message. It tells handleMessage the rows came from cache, so a
     * network load still running keeps its loading flag, progress indicator and timeout listener.
     */
    private static final int LOAD_SUCCESS = 1000;
    private static final int LOAD_FAILED = 1001;
    private static final int NET_ERROR = 1002;
    private static final int LOAD_TIMEOUT = 1003;
    private static final int NOTIFY_CHANGE = 1006;
    private static final int CACHE_LOAD = 1005;

    /**
     * Request codes for startActivityForResult. They arrive through onActivityResult, which is
     * separate from the message path above, so REQUEST_CODE_LOGIN sharing the value 1000 with
     * LOAD_SUCCESS does not clash.
     */
    private static final int REQUEST_CODE_LOGIN = 1000;
    private static final int REQUEST_PHONE_BIND = 1003;
    private static final int REQUEST_FILTER = 1004;

    /**
     * Grid modes. onStateChanged compares the value it receives with SORT_MODE, and
     * updateSortState takes either value to switch the user grid between dragging and plain
     * selection.
     */
    private static final int SORT_MODE = 4098;
    private static final int NATIVE_MODE = 4097;

    /**
     * Item states passed to FundTypeConfig.setState; the plain state is the literal 1 in
     * resetStates and updateSortState. In sort mode the current tab is marked STATE_DELETE and the
     * others STATE_HIDDEN. Outside sort mode the current tab is STATE_SELECTED.
     */
    private static final int STATE_SELECTED = 2;
    private static final int STATE_HIDDEN = 3;
    private static final int STATE_DELETE = 4;

    /**
     * Keys and values in the "ProductFilter" preferences. readFilterPrefs maps them to
     * statusFilter and discountFilter, and the filter button picks its icon from the same pair.
     */
    private static final String KEY_STATUS = "productStatus";
    private static final String KEY_DISCOUNT = "discountStatus";
    private static final String DEFAULT_STATUS = "purchase_status_can_buy";
    private static final String DEFAULT_DISCOUNT = "discount_status_all";
    private static final String VALUE_ALL = "purchase_status_all";
    private static final String VALUE_FOLLOW4 = "discount_status_follow4";
    private static final String VALUE_ONE = "discount_status_one";

    /**
     * Tags set on the toolbar buttons in onCreate and matched in touchEvent. MSG_REMIND_ID is the
     * id of the small dot beside the filter button; it is hidden once the filter screen has been
     * opened.
     */
    private static final String TOOLBAR_FILTER_TAG = "FILTER";
    private static final String TOOLBAR_SEARCH_TAG = "SEARCH";
    private static final int MSG_REMIND_ID = R.id.product_message_remind;

    /**
     * Rows currently shown. handleMessage hands this same list to listAdapter. Once the list
     * exists, onFundsLoaded, onTabChanged and the cache paths clear and refill it in place rather
     * than replacing it.
     */
    public List<ProductFund> funds;

    /**
     * Server column key of the active sort. onTabChanged and updateSortColumns reset it to
     * "latestWeekBenifit", or to "mmfAnnualizedYield" for money-fund tabs. onSortKeyChanged or a
     * restored record can replace it.
     */
    public String sortKey;
    public String category;
    public CustomFixListView listView;
    public FundListAdapter listAdapter;
    /**
     * Index into userTypes of the tab whose funds are listed. selectTab sets it, and updateTabs
     * recomputes it after the grids are edited.
     */
    public int currentTab = 0;
    public SortTextView headerName;
    public SortTextView yearToDate;
    public SortTextView sevenIncome;
    public SortTextView lastWeek;
    public SortTextView lastMonth;
    public SortTextView lastQuarter;
    public SortTextView latestHalfYear;
    public SortTextView lastYear;
    public SortTextView fromToNow;
    public SortTextView tenThousandIncome;
    public SortTextView newestValue;
    public SortTextView fundLevel;
    public SortTextView fundPurchase;
    public TextView recycleText;
    public TextView moreCategoryText;
    public RelativeLayout sortBtnLayout;
    public ImageView sortArrow;
    public MultiDirectionSlidingDrawer drawer;
    public TextView remindText;
    public PagerSlidingTabStrip tabStrip;
    public List<FundTypeConfig> userTypes;
    public List<FundTypeConfig> otherTypes;
    public TabAdapter tabAdapter;
    public DragGrid userGrid;
    public OtherGridView otherGrid;
    public UserGridAdapter userGridAdapter;
    public OtherGridAdapter otherGridAdapter;
    public RelativeLayout sortHideView;
    public View leftAlpha, rightAlpha;
    public LinearLayout categoryTextLayout;
    public Animation fadeIn, fadeOut;
    /**
     * JSON of a ProductUserRecord taken from the launching intent. When present, onCreate restores
     * category and sort from it instead of from saved preferences.
     */
    public String webExtra = null;
    public UIButton filterButton;
    /**
     * Whether the filter screen has been opened before, read from "open_filter". While it is false
     * the reminder dot shows, and touchEvent writes the flag the first time the filter opens.
     */
    public boolean filterOpened = false;
    /**
     * Next page to request. After a successful load, handleMessage sets it to the loaded page plus
     * one, so after page 0 arrives it is 1. Setting it back to 0 makes the next load replace the
     * list. Failure and timeout handling also read it to tell a failed first page from a failed
     * later page.
     */
    public int pageIndex = 0;
    public int pageSize = 30;
    /**
     * Guards against overlapping requests. loadFunds returns at once while it is true, and
     * handleMessage clears it for any message not marked CACHE_LOAD.
     */
    public boolean loading = false;
    /**
     * Sort direction. true is written as "2" and false as "1", both in the saved sort index and in
     * cache keys.
     */
    public boolean ascending = false;
    /**
     * True while a grid item is flying between the grids in animateToGrid, and reset in
     * finishMove. Meanwhile onItemClick ignores clicks while the user grid is in drag mode.
     */
    public boolean dragging = false;
    /**
     * Set by updateTabs when the selected tab after editing holds a category other than
     * `category`. applyPendingCategory loads that tab when the drawer closes and then clears the
     * flag.
     */
    public boolean needCategorySwitch = false;
    /**
     * Working copies shown by the two grid adapters while the drawer is open. onClick refills them
     * from userTypes and otherTypes when the drawer opens, and updateTabs copies them back.
     */
    public ArrayList<FundTypeConfig> selectedUserTypes = new ArrayList<FundTypeConfig>();
    public ArrayList<FundTypeConfig> selectedOtherTypes = new ArrayList<FundTypeConfig>();
    /**
     * Fund the user tried to buy while logged out. onActivityResult opens its purchase once login,
     * and phone binding if needed, succeed, then clears it.
     */
    public ProductFund pendingFund = null;
    public View headScrollView;
    public SharedPreferences prefs;
    /**
     * "0" when the saved purchase status is the all value, "1" otherwise; buildCacheKey leaves "0"
     * out of keys.
     */
    public String statusFilter;
    /**
     * Two-element discount pair from readFilterPrefs. {"1","0"} is the default and adds nothing to
     * cache keys.
     */
    public String[] discountFilter;

    /**
     * Set by loadMore when offline, so the NET_ERROR handler writes its message into the list
     * footer instead of a toast.
     */
    public boolean loadMoreRequested = false;
    /**
     * Cleared when a load returns an empty page. While it is false, handleMessage hides the footer
     * instead of offering more. Tab, sort and filter changes set it back to true.
     */
    public boolean hasMore = true;
    /**
     * Time of the last accepted click on the other grid, used by the 800 ms debounce in
     * onItemClick.
     */
    public long lastClickTime = 0L;

    // 列表请求超时回调
    public TimeoutListener refreshCallback = new TimeoutListener() {
        @Override
        public void onTimeout(Object result, int errorCode) {
            // The timeout reaches the message path as LOAD_TIMEOUT. loadFunds arms this listener
            // with a 15 second deadline.
            sendEmptyMessage(LOAD_TIMEOUT);
        }
    };

    /**
     * Armed by onPurchaseClick so the progress indicator is hidden if no favorite result arrives
     * within 15 seconds.
     */
    public TimeoutListener hideCallback = new TimeoutListener() {
        @Override
        public void onTimeout(Object result, int errorCode) {
            hideProgressMum();
        }
    };

    /**
     * 分类被移除后更新已添加与未添加的分类列表
     */
    @Override
    public void onCategoryRemoved(int position, FundTypeConfig fundTypeConfig) {
        // Moves a removed tab from the user grid to the end of the other grid. If the removed tab
        // is the selected one, the selection marker (STATE_DELETE, the state sort mode gives the
        // current tab) passes to the next item, or to the previous one if the removed tab was
        // last. Example: removing position 2 of five marks position 3, and removing position 4 of
        // five also marks position 3. The neighbour is read before removal so the indices still
        // match.
        List<FundTypeConfig> data = userGridAdapter.data;
        boolean isCurSelected = fundTypeConfig.isCurSelected();
        if (isCurSelected && null != data) {
            if (data.size() > position + 1) {
                FundTypeConfig neighbour = data.get(position + 1);
                neighbour.setState(STATE_DELETE);
            } else {
                if (position - 1 >= 0) {
                    FundTypeConfig neighbour = data.get(position - 1);
                    neighbour.setState(STATE_DELETE);
                }
            }
        }
        userGridAdapter.data.remove(fundTypeConfig);
        userGridAdapter.notifyDataSetChanged();
        otherGridAdapter.addItem(fundTypeConfig);
    }

    /**
     * Reloads the first page only when nothing is listed. A list that already holds rows is left
     * alone.
     */
    public final void reloadIfEmpty()
    {
        if (funds == null || funds.size() == 0) {
            pageIndex = 0;
            loadFunds(false, sortKey, ascending);
        }
    }
    /**
     * 设置显示的列
     *
     * @param isSpecial 是否使用特殊列
     */
    public final void setColumnsForMode(boolean isSpecial) {
        // Money-fund tabs show seven-day yield, last year, since inception and per-ten-thousand
        // income. Other tabs show the nine return, net value and rating columns. Callers pass the
        // result of EventTracker.isMoneyFund for the tab.
        if (isSpecial) {
            // 货币基金：七日年化, 近一年, 成立以来, 万份收益
            yearToDate.setVisibility(View.GONE);
            sevenIncome.setVisibility(View.VISIBLE);
            lastWeek.setVisibility(View.GONE);
            lastMonth.setVisibility(View.GONE);
            lastQuarter.setVisibility(View.GONE);
            latestHalfYear.setVisibility(View.GONE);
            lastYear.setVisibility(View.VISIBLE);
            fromToNow.setVisibility(View.VISIBLE);
            tenThousandIncome.setVisibility(View.VISIBLE);
            newestValue.setVisibility(View.GONE);
            fundLevel.setVisibility(View.GONE);
        } else {
            // Normal combo: 年初至今, 近一周, 近一月, 近三月, 近六月, 近一年, 成立以来, 最新净值, 基金评级
            yearToDate.setVisibility(View.VISIBLE);
            sevenIncome.setVisibility(View.GONE);
            lastWeek.setVisibility(View.VISIBLE);
            lastMonth.setVisibility(View.VISIBLE);
            lastQuarter.setVisibility(View.VISIBLE);
            latestHalfYear.setVisibility(View.VISIBLE);
            lastYear.setVisibility(View.VISIBLE);
            fromToNow.setVisibility(View.VISIBLE);
            tenThousandIncome.setVisibility(View.GONE);
            newestValue.setVisibility(View.VISIBLE);
            fundLevel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs when a header column is tapped and is ignored while the drawer is open. Tapping the
     * same key flips the direction, while a new key starts descending. The list is emptied and
     * hidden, the sort index is saved as "key,1" or "key,2", and page 0 is loaded; when offline,
     * NET_ERROR is raised instead. Example: tapping lastWeek twice sorts descending, then
     * ascending.
     */
    @Override
    public void onSortKeyChanged(String key, int dataType) {
        // 检查抽屉是否打开
        if (drawer != null && drawer.isOpened()) {
            return;
        }

        // 重置页面索引和分页状态
        this.pageIndex = 0;
        this.hasMore = true;

        // 更新排序状态
        if (this.sortKey.equals(key)) {
            this.ascending = !this.ascending;
        } else {
            this.ascending = false;
            this.sortKey = key;
        }

        // 清空列表数据
        if (funds != null) {
            funds.clear();
            listAdapter.setFunds(funds);
            listAdapter.notifyDataSetChanged();
        }

        this.sortKey = key;

        // Saved at once with the new direction, before the load starts; loadFunds saves the same
        // pair again.
        EventTracker.saveSortIndex(this.sortKey + "," + (this.ascending ? "2" : "1"));

        // 隐藏列表并显示进度
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.setVisibility(View.GONE);
            }
        });

        // When offline, no progress is shown, and NET_ERROR with pageIndex 0 puts up the failure
        // reminder in place of the hidden list.
        boolean hasNetwork = NetworkUtils.isConnected();

        if (hasNetwork) {
            showProgressMum();
            // 加载新数据
            loadFunds(false, key, this.ascending);
        } else {
            sendEmptyMessage(NET_ERROR);
        }
    }
    /**
     * Turns the ten sortable headers on or off. loadFunds disables them while a request runs, and
     * handleMessage turns them back on for each message it handles. headerName, fundLevel and
     * fundPurchase are not included; onCreate disables headerName and fundPurchase.
     */
    public final void setSortViewsEnabled(boolean enabled) {
        yearToDate.setEnabled(enabled);
        sevenIncome.setEnabled(enabled);
        lastWeek.setEnabled(enabled);
        lastMonth.setEnabled(enabled);
        lastQuarter.setEnabled(enabled);
        latestHalfYear.setEnabled(enabled);
        lastYear.setEnabled(enabled);
        fromToNow.setEnabled(enabled);
        tenThousandIncome.setEnabled(enabled);
        newestValue.setEnabled(enabled);
    }

    /**
     * Hides progress and stores the code in listAdapter.resultCode. onSuccess passes its int
     * argument here after a favorite toggle.
     */
    public void onErrorCode(int code) {
        hideProgressMum();
        listAdapter.resultCode = code;
    }

    /**
     * 基金数据加载完成后更新列表，并在需要时写入缓存
     */
    @Override
    public void onFundsLoaded(List<ProductFund> items, int pageIndex, String category, String sortKey, String newSort, String filterStatus, String[] filterDiscount) {
        // An empty page ends paging through hasMore; a null list leaves hasMore unchanged.
        if (items != null && items.size() == 0) {
            this.hasMore = false;
        }
        // On the first result, funds is created. On a page-0 result it is cleared so the new page
        // replaces the old rows; later pages append.
        if (funds == null) {
            funds = new ArrayList<ProductFund>();
        } else if (pageIndex == 0) {
            funds.clear();
            // The key is category + sort key + direction digit, plus any filters; for example
            // "XlatestWeekBenifit1" with default filters. A non-empty page 0 is stored only when
            // EventTracker.isCacheExpired reports the key as stale. In that case the current time
            // is written under the key in "pf_category" before the rows go to
            // FundRepository.cacheFunds.
            String cacheKey = buildCacheKey(category + sortKey + newSort, filterStatus, filterDiscount);
            if (items != null && items.size() > 0 && EventTracker.isCacheExpired(cacheKey)) {
                if (!TextUtils.isEmpty(cacheKey))
                    BaseApplication.getInstance().getBaseContext().getSharedPreferences("pf_category", MODE_PRIVATE).edit()
                            .putLong(cacheKey, System.currentTimeMillis()).commit();
                FundRepository.instance.cacheFunds(cacheKey, items);
            }
        }
        if (items != null) {
            funds.addAll(items);
        }
        // The page index travels in arg2 so handleMessage can compute the next page. arg1 stays 0,
        // which handleMessage treats as a network result.
        Message msg = Message.obtain();
        msg.obj = funds;
        msg.what = LOAD_SUCCESS;
        msg.arg2 = pageIndex;
        sendMessage(msg);
    }

    /**
     * arg1 is passed through unchanged; handleMessage falls back to cached rows only when it is 0.
     * msg carries the error text for the toast.
     */
    @Override
    public void sendLoadFailed(String msg, int arg1) {
        Message message = Message.obtain();
        message.what = LOAD_FAILED;
        message.arg1 = arg1;
        message.obj = msg;
        sendMessage(message);
    }

    /**
     * Applies load outcomes to the screen. The list is made visible again first. Unless arg1 is
     * CACHE_LOAD, the load is also ended: loading becomes false, progress is hidden and the
     * timeout listener is removed. The sort headers are then re-enabled.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            findViewById(R.id.msg_remind).setVisibility(View.GONE);
        }
        // arg2 holds the page that was loaded; cache messages leave it at 0, so they count as a
        // first page.
        int start = msg.arg2;
        if (start == 0) {
            start = 0;
        }
        if (msg.arg1 != CACHE_LOAD) {
            loading = false;
            hideProgressMum();
            RequestMonitor.getInstance().listener = null;
        }
        setSortViewsEnabled(true);
        switch (msg.what) {
            case NOTIFY_CHANGE:
                listAdapter.notifyDataSetChanged();
                break;
            case LOAD_SUCCESS:
                boolean noData = funds == null || funds.size() <= 0;
                if (!noData) {
                    pageIndex = start + 1;
                    // Example: page 0 with 30 rows and hasMore set gives pageIndex 1 and a "load
                    // more" footer, while page 0 with 12 rows hides the footer. funds.size()
                    // counts every row loaded so far, not just this page.
                    if (hasMore && funds.size() >= pageSize) {
                        listView.showLoading();
                        listView.setBottomText("加载更多");
                    } else {
                        // 数据不足一页，隐藏footer
                        listView.hideFooter();
                    }
                }
                // The adapter is given the shared funds list again on each success, so appended
                // pages appear after notifyDataSetChanged.
                listView.resetLoading();
                listView.setFooterDividersEnabled(true);
                listAdapter.setFunds(funds);
                listAdapter.notifyDataSetChanged();
                // Only a first page scrolls to the top or shows the no-data reminder; later pages
                // keep the scroll position.
                if (start == 0) {
                    if (noData) {
                        listView.setVisibility(View.GONE);
                        remindText.setText(getString(R.string.product_no_data_remind));
                        findViewById(R.id.msg_remind).setVisibility(View.VISIBLE);
                    } else {
                        listView.setSelection(0);
                    }
                }
                break;
            case LOAD_FAILED:
                // When a later page fails, only the footer text changes and the rows loaded so far
                // stay.
                if (pageIndex > 0) {
                    listView.setBottomText("获取数据失败");
                    listView.resetLoading();
                    break;
                }
                // With error text, the list is hidden behind the failure reminder and the text is
                // shown as a toast. Without it, a generic no-data toast is shown and the list
                // stays.
                String desc = (String) msg.obj;
                if (!TextUtils.isEmpty(desc)) {
                    listView.setVisibility(View.INVISIBLE);

                    remindText.setText(getString(R.string.product_load_failed));
                    findViewById(R.id.msg_remind).setVisibility(View.VISIBLE);

                    AppUtils2.showToast(desc, Toast.LENGTH_SHORT);
                } else {
                    AppUtils2.showToast(getString(R.string.no_data), Toast.LENGTH_SHORT);
                }
                // For network failures (arg1 0), the current tab's first page is looked up in the
                // cache under the same key shape onTabChanged uses. If found, it is sent again as
                // a CACHE_LOAD success, so older rows replace the reminder. The columns and
                // money-fund mode are first refreshed from the tab type.
                if (msg.arg1 == 0) {
                    boolean[] params = {ascending};
                    pageIndex = 0;
                    if (params.length > 0) {
                        ascending = params[0];
                    }
                    int index = tabStrip.getCurrentTabIndex();
                    if (null == userTypes || userTypes.size() <= index) {
                        break;
                    }

                    boolean isSpecial = EventTracker.isMoneyFund(userTypes.get(index).fundCategoryPresentType);
                    setColumnsForMode(isSpecial);
                    listAdapter.moneyFund = isSpecial;
                    String key = sortKey;
                    String cacheKey = getCurrentCategory() + key;
                    cacheKey += ascending ? "2" : "1";
                    cacheKey = buildCacheKey(cacheKey, statusFilter, discountFilter);
                    List<ProductFund> ms = FundRepository.instance.getCachedFunds(cacheKey);
                    if (ms == null || ms.size() == 0) {
                        break;
                    } else {
                        if (funds == null) {
                            funds = new ArrayList<ProductFund>();
                        } else if (funds.size() > 0 && pageIndex == 0) {
                            funds.clear();
                        }
                        funds.addAll(ms);
                        Message cacheMsg = Message.obtain();
                        cacheMsg.obj = funds;
                        cacheMsg.what = LOAD_SUCCESS;
                        cacheMsg.arg1 = CACHE_LOAD;
                        sendMessage(cacheMsg);
                    }
                }
                break;
            case LOAD_TIMEOUT:
                // A timeout while paging shows in the footer; a first-page timeout only shows a
                // toast.
                if (pageIndex > 0) {
                    listView.setBottomText("请求超时,请重试");
                    listView.resetLoading();
                } else {
                    AppUtils2.showToast("请求超时,请重试", Toast.LENGTH_SHORT);
                }
                break;
            case NET_ERROR:
                // loadMoreRequested sends the message to the footer and is reset here.
                if (loadMoreRequested) {
                    listView.setBottomText("网络连接失败");
                    listView.resetLoading();
                    loadMoreRequested = false;
                } else {
                    AppUtils2.showToast("网络连接失败", Toast.LENGTH_SHORT);
                }
                // When no page has loaded yet, the list is also hidden behind the failure
                // reminder.
                if (pageIndex == 0) {
                    listView.setVisibility(View.INVISIBLE);
                    remindText.setText(getString(R.string.product_load_failed));
                    findViewById(R.id.msg_remind).setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the category string of currentTab, or null when currentTab is beyond the end of
     * userTypes. The result is used as the start of cache keys.
     */
    public final String getCurrentCategory() {
        if (userTypes == null || userTypes.size() <= currentTab) {
            return null;
        }
        return userTypes.get(currentTab).fundCategory;
    }

    /**
     * 重新加载每个界面数据
     *
     * @param refresh 是否刷新
     * @param key     排序键
     * @param asc     是否升序
     */
    public final void loadFunds(final boolean refresh, String key, boolean asc, int... tabid) {
        // Starts one page request. It returns at once while another load runs; otherwise it sets
        // loading, which handleMessage clears. Progress shows only for non-refresh loads, because
        // loadMore passes refresh true and relies on the list footer. The optional tabid overrides
        // the tab strip's index; selectCategory passes it because it posts selectTab, which may
        // not have run yet.
        if (loading) {
            return;
        }
        loading = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (!refresh) {
                    showProgressMum();
                }
                setSortViewsEnabled(false);
            }
        });

        // 设置请求超时监听
        RequestMonitor.getInstance().listener = null;
        // The listener is cleared first so the previous request's callback is no longer attached.
        // A 15 second deadline is then armed with refreshCallback, which raises LOAD_TIMEOUT.
        // handleMessage removes the listener when a non-cache result arrives.
        RequestMonitor requestManager = RequestMonitor.getInstance();
        requestManager.listener = refreshCallback;
        requestManager.tag = "";
        requestManager.deadline = System.currentTimeMillis() + 15000;
        requestManager.finished = false;

        // 记录排序方式
        String sortOrder = asc ? "2" : "1";
        EventTracker.saveSortIndex(key + "," + sortOrder);

        int tabId = tabStrip.getCurrentTabIndex();
        if (tabid != null && tabid.length > 0) {
            tabId = tabid[0];
        }

        FundTypeConfig tabConfig = userTypes.get(tabId);

        // The request and its FundListRequestCallback are built from the same page, category, key,
        // direction and filter values, so the result stays tied to the request that produced it.
        FundRepository repo = FundRepository.instance;
        repo.api.requestFunds(tabConfig.fundCategory, key, pageIndex, pageSize, asc, statusFilter, discountFilter
                , new FundListRequestCallback(repo, this, pageIndex, tabConfig.fundCategory, key, asc, statusFilter, discountFilter));
    }

    @Override
    public void refreshItemStates() {
        // Repaints favorite icons and purchase buttons on the view holders the adapter keeps,
        // without rebinding rows. A code that FavoriteManager marks as favorite gets the "has"
        // icon. A purchase status of 1 in FundStatusCache enables the button in white on yellow;
        // any other status disables it with the gray style.
        FundListAdapter adapter = listAdapter;
        int count = adapter.holders == null ? 0 : adapter.holders.size();
        for (int i = 0; i < count; i++) {
            FundListAdapter.ViewHolder vh = adapter.holders.get(i);

            // 刷新收藏状态
            boolean isFavorite = FavoriteManager.getInstance().isFavorite(vh.windCode);
            if (isFavorite) {
                vh.favoriteIcon.setImageResource(R.drawable.attention_has);
            } else {
                vh.favoriteIcon.setImageResource(R.drawable.attention_no);
            }

            // 刷新购买按钮状态
            if (FundStatusCache.getInstance().getPurchaseStatus(vh.windCode) == 1) { // 可购买
                vh.purchaseButton.setEnabled(true);
                vh.purchaseButton.setTextColor(Color.WHITE);
                vh.purchaseButton.setBackgroundResource(R.drawable.product_purchase_yellow);
            } else { // 不可购买
                vh.purchaseButton.setEnabled(false);
                vh.purchaseButton.setTextColor(adapter.context.getResources().getColor(R.color.purchase_txt_disable));
                vh.purchaseButton.setBackgroundResource(R.drawable.product_purchase_gray);
            }
        }
    }

    /**
     * Toggles the favorite state of the fund at position through FavoriteManager, with this
     * activity as the result callback (onSuccess or onError). Progress is shown with hideCallback
     * armed for 15 seconds, so the indicator clears even if no result comes. The tap is ignored
     * while the drawer is open.
     */
    @Override
    public void onPurchaseClick(int position, ProductFund item) {
        // 检查抽屉是否打开，打开时忽略点击
        if (drawer.isOpened()) {
            return;
        }

        // 设置回调
        RequestMonitor.getInstance().listener = null;
        RequestMonitor manager = RequestMonitor.getInstance();
        manager.listener = hideCallback;
        manager.tag = "";
        manager.deadline = System.currentTimeMillis() + 15000;
        manager.finished = false;
        showProgressMum();
        AppHelper.trackUserAction("922400070028", new SkyUserAction.ParamItem[0]);
        FavoriteManager.getInstance().toggleFavorite(item.windCode, position, this);

    }


    /**
     * Opens the purchase flow for a fund. A logged-out user is sent to login with the fund kept in
     * pendingFund. A logged-in user without a bound phone goes to phone binding. Otherwise
     * TradePlatformManager opens the purchase at once. The tap is ignored while the drawer is
     * open.
     */
    @Override
    public void onBuyClick(ProductFund fund) {
        if (drawer.isOpened()) {
            return; // 抽屉打开时忽略点击
        }

        AppHelper.trackUserAction("922400070029", new SkyUserAction.ParamItem[0]);

        if (!SessionManager.getInstance().isLoggedIn()) {
            // 未登录
            this.pendingFund = fund;
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CODE_LOGIN);
        } else if (ProductRouter.instance().isPhoneBound()) {
            // 已登录且已绑定手机号
            TradePlatformManager.getInstance().openPurchase(this, fund.windCode, fund.windName);
        } else {
            // 已登录但未绑定手机号
            startActivityForResult(new Intent(this, PhoneBindActivity.class), REQUEST_PHONE_BIND);
        }
    }
    /**
     * Handles toolbar touches on release only. An Integer tag comes from the navigation bar, where
     * LEFT_BUTTON goes back. String tags identify the filter and search buttons set up in
     * onCreate.
     */
    @Override
    public void touchEvent(View view, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return;
        }

        if (view.getTag() == null) {
            return;
        }
        if (view.getTag() instanceof Integer) {
            int code = (Integer) view.getTag();
            // 返回按钮
            if (code == UINavigationBar.LEFT_BUTTON) {
                this.onBack();
            }
        } else {
            String tag = view.getTag().toString();
            if (TOOLBAR_FILTER_TAG.equals(tag)) {
                // 记录已打开过筛选
                if (!filterOpened) {
                    // The first opening is recorded in "ProductFilter", so onCreate hides the
                    // reminder dot on later starts; onActivityResult hides it for the current
                    // session.
                    SharedPreferences sp = getSharedPreferences("ProductFilter", MODE_PRIVATE);
                    sp.edit().putBoolean("open_filter", true).commit();
                }
                startActivityForResult(new Intent(this, ProductFilterActivity.class), REQUEST_FILTER);
            } else if (TOOLBAR_SEARCH_TAG.equals(tag)) {
                //跳转搜索页面
                startActivity(new Intent(this, SearchActivity.class));
            }
        }
    }
    /**
     * Handles a successful favorite toggle: it hides progress and records the int argument through
     * onErrorCode.
     */
    @Override
    public void onSuccess(Object object, int i, Object paramObject) {
        FavoriteStatus status = (FavoriteStatus) object;
        onErrorCode(i);
    }
    /**
     * Intercepts Back and Escape presses. An open custom keyboard is closed and the key is
     * reported as not handled. An open drawer that is not moving is closed and the key is
     * consumed. Otherwise normal back handling runs. Key releases and other keys pass straight
     * through.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 检查是否为返回键或ESC键
        boolean isExitKey = event.getKeyCode() == KeyEvent.KEYCODE_BACK
                || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE;

        if (!isExitKey) {
            return super.dispatchKeyEvent(event);
        }

        // 只处理按下事件
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }

        // 如果键盘弹出，关闭键盘并返回
        if (UIKeyBoard.getKeyBoard().isShownKeyBorad) {
            UIKeyBoard.getKeyBoard().closeMyKeyBoard();
            return false;
        }

        // 处理抽屉关闭逻辑
        if (closeDrawerOnBack()) {
            return true; // 已关闭抽屉，消费事件
        }

        // 执行默认的退出逻辑
        return super.dispatchKeyEvent(event);
    }


    /**
     * 拖拽网格进入排序模式时切换界面
     */
    @Override
    public void onStateChanged(int length) {
        // The user grid reports its mode here. Only SORT_MODE triggers enterSortMode; returning to
        // normal mode is left to explicit leaveSortMode calls.
        if (length == SORT_MODE) {
            // 进入排序模式
            enterSortMode();
        }
    }

    /**
     * 设置快速排序按钮的点按事件
     */
    @Override
    public void onClick(View view) {
        // Handles the drawer toggle and the sort/finish button inside the drawer. Taps on the
        // toggle while the drawer is moving are ignored, so an open and a close cannot overlap.
        int id;
        if (view == null) {
            return;
        }
        id = view.getId();

        if (id == R.id.product_sort_btn) {
            if (drawer.isMoving()) {
                return;
            }
            AppHelper.trackUserAction("922400070027", new SkyUserAction.ParamItem[0]);
            // Closing takes the same steps as closeDrawerOnBack. The arrow turns back, sort mode
            // ends and the tab strip fades back in. A category change made in the drawer is
            // applied before the strip scrolls to the current tab.
            if (drawer.isOpened()) {
                // 当前抽屉已打开，关闭它
                rotateArrow(1);
                leaveSortMode();
                drawer.setNeedDrawBG(false);
                showMainContent();

                applyPendingCategory();
                tabStrip.scheduleScrollToCurrentTab();
            } else {
                // 当前抽屉已关闭，打开它
                rotateArrow(0);
                AppHelper.trackUserAction("922400070030", new SkyUserAction.ParamItem[0]);
                // Opening hides the tab strip and the edge fades, shows the grid panel,
                // cross-fades the two and slides the drawer open.
                drawer.setNeedDrawBG(true);

                tabStrip.setVisibility(View.GONE);
                recycleText.setText(getResources().getString(R.string.product_sort_start));
                moreCategoryText.setText(getResources().getString(R.string.product_change_column));

                sortHideView.setVisibility(View.VISIBLE);

                leftAlpha.setVisibility(View.GONE);
                rightAlpha.setVisibility(View.GONE);

                sortHideView.startAnimation(fadeIn);
                tabStrip.startAnimation(fadeOut);

                drawer.animateOpen();

                // Opening rebuilds both working lists from userTypes and otherTypes, with states
                // reset to 1, so edits left over from an earlier opening are discarded. The
                // current tab is marked STATE_SELECTED and its category is stored in `category`,
                // which updateTabs later compares against to detect a change.
                if (null != selectedUserTypes) {
                    selectedUserTypes.clear();
                }
                if (null != selectedOtherTypes) {
                    selectedOtherTypes.clear();
                }
                resetStates(userTypes);
                resetStates(otherTypes);
                recycleText.setText(getResources().getString(R.string.product_sort_start));
                selectedUserTypes.addAll(userTypes);
                int index = tabStrip.getCurrentTabIndex();

                if (null != selectedUserTypes && selectedUserTypes.size() > index) {
                    selectedUserTypes.get(index).setState(STATE_SELECTED);
                    category = selectedUserTypes.get(index).fundCategory;
                }
                userGridAdapter.data = selectedUserTypes;
                userGridAdapter.notifyDataSetChanged();
                otherGrid.setVisibility(View.VISIBLE);
                selectedOtherTypes.addAll(otherTypes);
                otherGridAdapter.data = selectedOtherTypes;
                otherGridAdapter.notifyDataSetChanged();
                // The label above the other grid is hidden when no categories are left to add.
                updateSortPanelVisibility(otherTypes);
            }
        } else if (id == R.id.recycle_lay) {
            // The same button toggles sort mode. Finishing first calls updateTabs, which passes
            // the dragged order to FundRepository and rebuilds the tabs, and then leaves sort
            // mode.
            if (userGrid.isDragMode()) {
                AppHelper.trackUserAction("922400070035", new SkyUserAction.ParamItem[0]);

                updateTabs();

                leaveSortMode();
            } else {
                AppHelper.trackUserAction("922400070034", new SkyUserAction.ParamItem[0]);

                // 切换到列表可编辑状态
                enterSortMode();
            }
        }
    }

    /**
     * 按分类名选中一个分类，不在已添加分类中时尝试添加
     */
    public void selectCategoryByName(String categoryName) {
        // Selects a tab by category name. If the name is not among the tabs, it is looked up with
        // FundRepository.findCategories. The first match is marked as shown by default, added as
        // the last tab, registered with addCategory and selected. With no match, the first tab is
        // selected.
        final int index = EventTracker.indexOfCategory(userTypes, categoryName);
        if (index == -1) {
            List<FundTypeConfig> fundTypeConfigs = FundRepository.instance.findCategories(categoryName);
            if (null != fundTypeConfigs && fundTypeConfigs.size() > 0) {
                FundTypeConfig fundTypeConfig = fundTypeConfigs.get(0);
                fundTypeConfig.isDefaultShow = true;
                userTypes.add(fundTypeConfig);
                // The adapter is set again so the strip picks up the tab added to userTypes, a
                // list tabAdapter shares.
                tabStrip.setPageAdapter(tabAdapter);
                FundRepository.instance.addCategory(fundTypeConfig);
                int last = userTypes.size() - 1;
                tabStrip.setCurrentPosition(last);
                onTabChanged(last);
            } else {
                onTabChanged(0);
            }
        } else {
            onTabChanged(index);
        }

    }

    @Override
    public void onTabScrolled(int indicateLeft, int offSet) {
    }

    /**
     * Supplies tab titles from a list of categories. updateTabs replaces `types` and sets the
     * adapter on the strip again after edits. A null list reports zero tabs.
     */
    public class TabAdapter implements PagerSlidingTabStrip.PageAdapter {
        public List<FundTypeConfig> types;

        public TabAdapter(List<FundTypeConfig> ks) {
            this.types = ks;
        }

        @Override
        public int getCount() {
            return types == null ? 0 : types.size();
        }

        @Override
        public String getPageTitle(int position) {
            return types.get(position).fundCategoryName;
        }
    }

    /**
     * Closes the drawer for the back key, using the same steps as the toggle button. Returns
     * false, leaving the key to normal handling, when the drawer is closed or still moving.
     */
    public boolean closeDrawerOnBack() {
        if (drawer.isMoving() || !drawer.isOpened()) {
            return false;
        }

        rotateArrow(1);
        leaveSortMode();

        drawer.setNeedDrawBG(false);

        showMainContent();

        applyPendingCategory();

        tabStrip.scheduleScrollToCurrentTab();
        return true;
    }

    /*排序动画*/
    public final void rotateArrow(int startDeg) {
        // 安全检查
        if (sortArrow == null) {
            return;
        }
        // Turns the sort arrow half a turn around its centre over 500 ms. A value of 0 turns it
        // from 0° to 180°; any other value turns it from 180° to 360°. Fill-after keeps the final
        // angle once the turn ends.
        RotateAnimation animation = null;
        if (startDeg == 0) {
            animation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        } else {
            animation = new RotateAnimation(180, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        }
        animation.setDuration(500);
        animation.setFillBefore(true);
        animation.setFillAfter(true);
        sortArrow.startAnimation(animation);
    }

    /**
     * Undoes the opening: hides the grid panel, shows the edge fades and the tab strip,
     * cross-fades them and slides the drawer shut.
     */
    public final void showMainContent() {
        sortHideView.setVisibility(View.GONE);
        leftAlpha.setVisibility(View.VISIBLE);
        rightAlpha.setVisibility(View.VISIBLE);
        tabStrip.setVisibility(View.VISIBLE);

        tabStrip.startAnimation(fadeIn);
        sortHideView.startAnimation(fadeOut);
        drawer.animateClose();
    }

    /**
     * Switches the drawer to reorder mode. The add-category panel and the other grid are hidden
     * and disabled, the button shows the finish text, and updateSortState turns on dragging in the
     * user grid.
     */
    public final void enterSortMode() {
        moreCategoryText.setText(getResources().getString(R.string.product_edit_column));

        categoryTextLayout.setVisibility(View.GONE);
        otherGrid.setEnabled(false);
        otherGrid.setVisibility(View.GONE);
        recycleText.setText(getResources().getString(R.string.product_sort_finish));

        updateSortState(SORT_MODE);
    }

    /**
     * Returns from reorder mode. The other grid becomes usable again, the user grid stops
     * dragging, and the labels return to their start texts.
     */
    public final void leaveSortMode() {
        moreCategoryText.setText(getResources().getString(R.string.product_change_column));

        otherGrid.setEnabled(true);
        otherGrid.setVisibility(View.VISIBLE);
        recycleText.setText(getResources().getString(R.string.product_sort_start));

        updateSortState(NATIVE_MODE);
    }

    /**
     * 分类有变化时切换到当前分类
     */
    public final void applyPendingCategory() {
        // Runs after the drawer closes, so a switch chosen while editing loads once, using
        // currentTab as set by updateTabs.
        if (needCategorySwitch) {
            onTabChanged(currentTab);
            needCategorySwitch = false;
        }
    }

    /**
     * Moves the strip and the selection to a tab and marks it STATE_SELECTED. It saves the tab's
     * category as "category" in "pf_category", which onCreate reads on the next start, and makes
     * the tab currentTab. An index past the end of userTypes does nothing.
     */
    public final void selectTab(int index) {
        if (userTypes != null && userTypes.size() > index) {
            tabStrip.setCurrentPosition(index);
            userTypes.get(index).mDragItemState = STATE_SELECTED;
            category = userTypes.get(index).fundCategory;
            if (!TextUtils.isEmpty(category)) {
                BaseApplication.getInstance().getBaseContext().getSharedPreferences("pf_category", MODE_PRIVATE).edit()
                        .putString("category", category).commit();
            }
            currentTab = index;
        }
    }

    /**
     * Makes the label above the other grid INVISIBLE when that grid has no items, so it keeps its
     * space, and shows it again otherwise. Visibility is changed only when it differs.
     */
    public final void updateSortPanelVisibility(List<FundTypeConfig> data) {
        if (data == null || data.size() == 0) {
            if (categoryTextLayout != null && categoryTextLayout.getVisibility() == View.VISIBLE) {
                categoryTextLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            if (categoryTextLayout != null && categoryTextLayout.getVisibility() != View.VISIBLE) {
                categoryTextLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Writes drawer edits back. The order of both grids goes to FundRepository, with base 0 for
     * the user grid and base 10000 for the other grid. userTypes and otherTypes are then refilled
     * from the adapters' lists; clearing first works because the adapters hold the separate
     * selected lists.
     */
    public final void updateTabs() {
        List<FundTypeConfig> longTypes = userGridAdapter.data;
        List<FundTypeConfig> shortTypes = otherGridAdapter.data;
        FundRepository.instance.saveSortOrder(FundRepository.instance.buildSortOrder(longTypes, 0));
        FundRepository.instance.saveSortOrder(FundRepository.instance.buildSortOrder(shortTypes, 10000));
        if (null != otherTypes) {
            otherTypes.clear();
            otherTypes.addAll(shortTypes);
        }
        if (null != userTypes) {
            userTypes.clear();
            userTypes.addAll(longTypes);
        }

        // Finds the selected tab in the new order and uses its position for currentTab. If its
        // category differs from the one recorded when the drawer opened, needCategorySwitch tells
        // applyPendingCategory to load it. If no item reports itself selected, currentTab keeps
        // its old value.
        for (int i = 0; i < userTypes.size(); i++) {
            FundTypeConfig fundTypeConfig = userTypes.get(i);
            if (fundTypeConfig.isCurSelected()) {
                currentTab = i;
                if (!TextUtils.isEmpty(this.category) && !this.category.equals(fundTypeConfig.fundCategory)) {
                    needCategorySwitch = true;
                }
                break;
            }
        }

        tabAdapter.types = userTypes;

        tabStrip.setPageAdapter(tabAdapter);

        tabStrip.setCurrentPosition(currentTab);

        updateSortPanelVisibility(shortTypes);
    }


    /**
     * Switches to tab tabId. The list is emptied and the sort is reset to that tab's default
     * column, descending, on page 0, and cached rows for that key are shown at once. When online,
     * a fresh load runs only if the cache for the default key has expired; when offline, NET_ERROR
     * is raised. A true first notify value logs the tab selection.
     */
    @Override
    public void onTabChanged(int tabId, boolean... notify) {
        hasMore = true;

        // 选中指定Tab
        selectTab(tabId);

        // The footer stays hidden until a loaded page shows there is more to fetch.
        listView.hideFooter();

        // 清空当前基金列表
        if (funds != null && funds.size() > 0) {
            funds.clear();
        } else {
            funds = new ArrayList<ProductFund>();
        }
        listAdapter.setFunds(funds);
        listAdapter.notifyDataSetChanged();

        // 处理事件打点
        if (notify != null && notify.length > 0 && notify[0]) {
            if (null != userTypes && userTypes.size() > tabId) {
                FundTypeConfig config = userTypes.get(tabId);
                EventTracker.trackCategory("922400070026", config);
            }
        }

        // The empty argument array leaves ascending false, so a tab change always starts
        // descending.
        boolean[] ascArgs = new boolean[0];
        pageIndex = 0;
        ascending = false;
        if (ascArgs.length > 0) {
            ascending = ascArgs[0];
        }
        // 清除所有排序图标
        clearSortIndicators();

        // 根据分类设置列显示和默认排序
        updateSortColumns();

        // updateSortColumns has just set sortKey, so this key is the tab's default column with
        // "1", such as "XlatestWeekBenifit1" with default filters.
        String key = sortKey;
        String cacheKey = getCurrentCategory() + key;
        cacheKey += ascending ? "2" : "1";
        cacheKey = buildCacheKey(cacheKey, statusFilter, discountFilter);

        List<ProductFund> ms = FundRepository.instance.getCachedFunds(cacheKey);
        if (ms == null || ms.size() == 0) {
            hideProgressMum();
        } else {
            if (funds == null) {
                funds = new ArrayList<ProductFund>();
            } else if (funds.size() > 0 && pageIndex == 0) {
                funds.clear();
            }
            funds.addAll(ms);
            Message cacheMsg = Message.obtain();
            cacheMsg.obj = funds;
            cacheMsg.what = LOAD_SUCCESS;
            cacheMsg.arg1 = CACHE_LOAD;
            sendMessage(cacheMsg);
            // Progress is hidden in both branches. The cached LOAD_SUCCESS leaves loading
            // untouched because of its CACHE_LOAD marker.
            hideProgressMum();
        }

        boolean isNetAvailable = NetworkUtils.isConnected();
        if (isNetAvailable) {
            int index = tabStrip.getCurrentTabIndex();
            // The freshness key repeats the default column and the descending digit, matching the
            // key onFundsLoaded stores. If that cache has not expired, the rows shown above are
            // kept and no request is sent.
            String effectiveKey = "latestWeekBenifit";
            if (EventTracker.isMoneyFund(userTypes.get(index).fundCategoryPresentType)) {
                effectiveKey = "mmfAnnualizedYield";
            }
            String nKey = getCurrentCategory() + effectiveKey + "1";
            nKey = buildCacheKey(nKey, statusFilter, discountFilter);
            if (!EventTracker.isCacheExpired(nKey)) {
                return;
            }
            // The sort state is reset again before loading, so the request uses the tab's default
            // column.
            pageIndex = 0;
            ascending = false;
            clearSortIndicators();
            updateSortColumns();
            loadFunds(false, sortKey, ascending);
        } else {
            sendEmptyMessage(NET_ERROR);
        }
    }

    /**
     * Clears the sort icon on all 13 header views before a new default or restored sort is drawn.
     */
    public final void clearSortIndicators() {
        SortTextView[] viewsToClear = {
                headerName, yearToDate, sevenIncome, lastWeek,
                lastMonth, lastQuarter, latestHalfYear, lastYear,
                fromToNow, tenThousandIncome, newestValue, fundLevel, fundPurchase
        };

        for (SortTextView view : viewsToClear) {
            view.resetIcon();
        }
    }

    /**
     * Applies the current tab's type: the set of columns, money-fund mode on the adapter, the
     * list's scroll width, and the default sort key. That key is marked descending (flag 1) on the
     * header whose tag names it. Returns early when the strip's index is past the end of
     * userTypes.
     */
    public final void updateSortColumns() {
        int index = tabStrip.getCurrentTabIndex();
        if (null == userTypes || userTypes.size() <= index) {
            return;
        }

        boolean isSpecial = EventTracker.isMoneyFund(userTypes.get(index).fundCategoryPresentType);

        setColumnsForMode(isSpecial);
        listAdapter.moneyFund = isSpecial;

        listView.updateMaxScrollWidth();

        if (isSpecial) {
            sortKey = "mmfAnnualizedYield";
            listView.restoreSort(sevenIncome.getTag().toString(), 1);
        } else {
            sortKey = "latestWeekBenifit";
            listView.restoreSort(lastWeek.getTag().toString(), 1);
        }
    }

    /**
     * Sets the state of every user-grid item for a mode and turns dragging on or off. NATIVE_MODE
     * gives the current tab STATE_SELECTED and the others 1. SORT_MODE gives the current tab
     * STATE_DELETE and the others STATE_HIDDEN. Any other value changes no states but still
     * refreshes the grid.
     */
    public final void updateSortState(int mode) {
        // 更新分类状态
        if (mode == NATIVE_MODE) {
            // 恢复正常模式
            List<FundTypeConfig> categories = userGridAdapter.data;
            for (FundTypeConfig type : categories) {
                if (type.isCurSelected()) {
                    type.setState(STATE_SELECTED);
                } else {
                    type.setState(1);
                }
            }
            userGrid.disableDragMode();
        } else if (mode == SORT_MODE) {
            // 进入排序模式
            List<FundTypeConfig> categories = userGridAdapter.data;
            for (FundTypeConfig type : categories) {
                if (type.isCurSelected()) {
                    type.setState(STATE_DELETE);
                } else {
                    type.setState(STATE_HIDDEN);
                }
            }
            userGrid.enableDragMode();
        }
        userGridAdapter.notifyDataSetChanged();
    }

    /**
     * Handles taps in both drawer grids. While the user grid is in drag mode, taps are ignored if
     * they come from that grid or if an item is still flying.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // 动画进行中或编辑模式下忽略点击
        if ((dragging || parent instanceof DragGrid) && userGrid.isDragMode()) {
            return;
        }
        int viewId = parent.getId();
        if (viewId == R.id.otherGridView) {
            // 防抖：检查点击间隔
            long clickTime = System.currentTimeMillis();
            // Taps on the other grid less than 800 ms apart are dropped, so a quick double tap
            // cannot start two moves.
            if (clickTime - lastClickTime < 800L) {
                return;
            }
            lastClickTime = clickTime;

            // A bitmap snapshot of the tapped cell becomes the flying copy; the drawing cache is
            // turned back off afterwards.
            view.destroyDrawingCache();
            view.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);

            // 创建图片对象
            ImageView copy = new ImageView(this);
            copy.setImageBitmap(bitmap);

            // 获取点击位置
            int[] clickLoc = new int[2];
            int[] targetLoc = new int[2];
            view.getLocationInWindow(clickLoc);

            // 获取被添加的项并更新相关配置
            FundTypeConfig newBaby = ((OtherGridAdapter) parent.getAdapter()).getItem(pos);
            EventTracker.trackCategory("922400070033", newBaby);
            // The item is added to the user grid at once but kept hidden (last item invisible,
            // mShow false) until finishMove shows it when the copy lands. Setting isNew to "0" and
            // the "ProductFilter" flag keyed by its category marks it as seen.
            userGridAdapter.setLastItemVisible(false);
            newBaby.mShow = false;
            newBaby.isNew = "0";
            SharedPreferences prf = getSharedPreferences("ProductFilter", MODE_PRIVATE);
            SharedPreferences.Editor ed = prf.edit();
            ed.putBoolean(newBaby.fundCategory, true);
            ed.commit();
            userGridAdapter.addItem(newBaby);

            // 获取目标位置（最后一个可见项）
            int endPos = userGrid.getLastVisiblePosition();
            View endView = userGrid.getChildAt(endPos);
            endView.getLocationInWindow(targetLoc);

            // 获取第一个项的位置
            int[] firstLoc = new int[2];
            userGrid.getChildAt(0).getLocationInWindow(firstLoc);
            int width = endView.getWidth();
            int height = endView.getHeight();
            // Assumes four items per row. If the last item is in column 0 to 2, the copy lands one
            // cell width plus 6 dp to its right. If it is in column 3, the target wraps to the
            // first column's x and one cell height plus 6 dp lower. Example: position 7 is column
            // 3, so the copy goes to the start of the next row.
            int column = endPos % 4;

            // 计算动画目标位置
            if (column == 0 || column == 1 || column == 2) {
                targetLoc[0] = DensityUtil.dp2px(6.0F) + width + targetLoc[0];
            } else if (column == 3) {
                targetLoc[0] = firstLoc[0];
                targetLoc[1] = DensityUtil.dp2px(6.0F) + targetLoc[1] + height;
            }

            // 执行动画
            try {
                animateToGrid(newBaby, copy, clickLoc, targetLoc, otherGrid);
                // During the flight, hiddenPosition hides the source cell; finishMove then removes
                // it from the other grid's data.
                otherGridAdapter.hiddenPosition = pos;
                otherGridAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                // 动画执行失败时忽略
            }
        } else if (viewId == R.id.userGridView) {
            // Tapping a user-grid tab selects it. The tab is marked as seen and the drawer closes.
            // The selection states of the previous and tapped items are swapped, so the tapped
            // item holds the selected state when updateTabs looks for it. Then sort mode ends and
            // the tab loads.
            if (null != userTypes && userTypes.size() > pos) {
                FundTypeConfig item = userTypes.get(pos);
                EventTracker.trackCategory("922400070032", item);
                item.isNew = "0";
                SharedPreferences prf = getSharedPreferences("ProductFilter", MODE_PRIVATE);
                SharedPreferences.Editor ed = prf.edit();
                ed.putBoolean(item.fundCategory, true);
                ed.commit();
            }

            // 隐藏排序抽屉
            drawer.setNeedDrawBG(false);
            showMainContent();

            // 交换原选中分类与点击分类的状态
            List<FundTypeConfig> newUserTypes = userGridAdapter.data;
            if (null != newUserTypes && newUserTypes.size() > currentTab && newUserTypes.size() > pos) {
                FundTypeConfig selectedType = newUserTypes.get(currentTab);
                FundTypeConfig clickType = newUserTypes.get(pos);
                int state = selectedType.mDragItemState;
                selectedType.mDragItemState = clickType.mDragItemState;
                clickType.mDragItemState = state;
            }

            // 更新标签页并选择新标签
            updateTabs();
            leaveSortMode();
            onTabChanged(pos);
        }
    }

    /**
     * Flies moveView from start to end over 300 ms in an overlay added to the window's decor view,
     * so the copy can cross both grids. The view is placed by margins at its window location, and
     * the translation runs between the click and target coordinates. dragging is set when the
     * animation starts, and finishMove removes the overlay and applies the move when it ends.
     */
    public final void animateToGrid(final FundTypeConfig config, final View moveView, final int[] start, final int[] end, final GridView gridView) {
        // 获取点击位置
        int[] loc = new int[2];
        moveView.getLocationInWindow(loc);
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        LinearLayout moveLayout2 = new LinearLayout(this);
        final ViewGroup moveLayout = moveLayout2;
        moveLayout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        decorView.addView(moveLayout2);
        int x = loc[0];
        int y = loc[1];
        moveLayout2.addView(moveView);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        moveView.setLayoutParams(lp);
        // 创建动画
        TranslateAnimation translate = new TranslateAnimation(start[0], end[0], start[1], end[1]);
        AnimationSet animationSet = new AnimationSet(true);
        translate.setDuration(300);
        animationSet.setFillAfter(false);
        animationSet.addAnimation(translate);
        // 设置动画监听器
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
                dragging = true;
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                finishMove(moveLayout, moveView, gridView, config);
            }
        });
        // 播放动画
        moveView.startAnimation(animationSet);
    }

    /**
     * Completes a fly-over. It removes the copy and posts the removal of the empty overlay, so the
     * overlay is not taken out of the decor view inside the animation callback. It then shows or
     * removes the grid items involved and calls updateTabs.
     */
    public final synchronized void finishMove(ViewGroup moveLayout, View moveView, GridView gridView, FundTypeConfig config) {
        moveLayout.removeView(moveView);
        final ViewGroup emptyLayout = moveLayout;
        post(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) getWindow().getDecorView()).removeView(emptyLayout);
            }
        });
        /*动画结束后移除网格中被隐藏的项*/
        if (gridView instanceof DragGrid) {
            // When the grid passed in is a DragGrid, the other grid is refreshed with its removed
            // flag set. The user-grid item at invisiblePosition is dropped if that index is in
            // range.
            otherGridAdapter.removed = true;
            otherGridAdapter.notifyDataSetChanged();
            if (userGridAdapter.invisiblePosition < userGridAdapter.data.size()) {
                int invisibalPosition = userGridAdapter.invisiblePosition;
                if (invisibalPosition >= 0) {
                    userGridAdapter.data.remove(invisibalPosition);
                    userGridAdapter.invisiblePosition = -1;
                    userGridAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // When the copy came from the other grid, the new user-grid item becomes visible. The
            // hidden source cell at hiddenPosition is removed, and the index is reset to -1 so the
            // next move starts clean.
            config.mShow = true;
            userGridAdapter.setLastItemVisible(true);
            userGridAdapter.notifyDataSetChanged();
            if (otherGridAdapter.hiddenPosition < otherGridAdapter.data.size()) {
                int invisibalPosition = otherGridAdapter.hiddenPosition;
                if (invisibalPosition >= 0) {
                    otherGridAdapter.data.remove(invisibalPosition);
                    otherGridAdapter.hiddenPosition = -1;
                    otherGridAdapter.notifyDataSetChanged();
                }
            }
        }

        // Tabs are rebuilt after each move, so an added category is already a tab before the
        // drawer closes.
        updateTabs();

        dragging = false;
    }

    /**
     * Favorite changes from FavoriteManager, with which onCreate registers this activity, are
     * posted as a FavoriteStatusTask; a batch change passes null data.
     */
    @Override
    public void onFavoriteChanged(FavoriteStatus data) {
        // 收藏/取消收藏状态
        post(new FavoriteStatusTask(this, data));
    }

    @Override
    public void onFavoriteBatchChanged() {
        post(new FavoriteStatusTask(this, null));
    }

    /**
     * Restores category and sort from a JSON ProductUserRecord; a sortState of 1 means ascending.
     * A category missing from the tabs is added as in selectCategoryByName but not selected here.
     * selectCategory then selects it and loads with the record's sort column. A null parse result
     * does nothing.
     */
    public void restoreUserRecord(String record) {
        ProductUserRecord pura = JSON.parseObject(record, ProductUserRecord.class);
        if (pura == null) {
            return;
        }
        final boolean ascending = (pura.TotalFundInfo.sortState == 1);
        //判断当前新加分类是否在之前的分类中存在
        int index = EventTracker.indexOfCategory(userTypes, pura.TotalFundInfo.fundCategory);
        if (index == -1) {
            List<FundTypeConfig> fundTypeConfigs = FundRepository.instance.findCategories(pura.TotalFundInfo.fundCategory);
            if (null != fundTypeConfigs && fundTypeConfigs.size() > 0) {
                FundTypeConfig fundTypeConfig = fundTypeConfigs.get(0);
                fundTypeConfig.isDefaultShow = true;
                userTypes.add(fundTypeConfig);
                tabStrip.setPageAdapter(tabAdapter);
                FundRepository.instance.addCategory(fundTypeConfig);
            }
        }
        ProductUserRecord.ProductRecord pr = pura.TotalFundInfo;
        selectCategory(pr.fundCategory, pr.sortIndicatorID, ascending);
    }

    /**
     * Requests the next page (the pageIndex set by the last success) as a refresh load, so no
     * progress dialog covers the list. When offline, the footer shows the network error through
     * loadMoreRequested.
     */
    @Override
    public void loadMore() {
        boolean isNetAvailable = NetworkUtils.isConnected();
        if (isNetAvailable) {
            loadFunds(true, this.sortKey, this.ascending);
        } else {
            loadMoreRequested = true;
            sendEmptyMessage(NET_ERROR);
        }
    }

    /**
     * Selects a category with a given sort and loads page 0. An empty category or key, or a
     * category not among the tabs, falls back to onTabChanged(0). The tab is selected in a posted
     * task, so loadFunds receives the index directly instead of reading the strip.
     */
    public final void selectCategory(String category, String key, boolean asc) {
        if (TextUtils.isEmpty(category) || TextUtils.isEmpty(key)) {
            onTabChanged(0);
            return;
        }
        //分类name对应item
        final int index = EventTracker.indexOfCategory(userTypes, category);
        if (index == -1) {
            onTabChanged(0);
            return;
        }

        post(new Runnable() {
            @Override
            public void run() {
                selectTab(index);
            }
        });
        boolean isSpecial = EventTracker.isMoneyFund(userTypes.get(index).fundCategoryPresentType);

        String cKey = "latestWeekBenifit";
        if (isSpecial) {
            cKey = "mmfAnnualizedYield";
        }

        if (TextUtils.isEmpty(key)) {
            key = cKey;
        }

        listView.hideFooter();
        listAdapter.setFunds(new ArrayList<ProductFund>());
        listAdapter.notifyDataSetChanged();

        ascending = asc;
        clearSortIndicators();
        setColumnsForMode(isSpecial);
        listAdapter.moneyFund = isSpecial;

        listView.updateMaxScrollWidth();

        sortKey = key;
        // The header shows flag 2 for ascending and 1 for descending, the same digits used in the
        // saved sort index.
        int flag = asc ? 2 : 1;
        listView.restoreSort(key, flag);

        pageIndex = 0;

        if (NetworkUtils.isConnected()) {
            loadFunds(false, sortKey, ascending, index);
        } else {
            sendEmptyMessage(NET_ERROR);
        }
    }

    /**
     * 按筛选条件拼接缓存键
     */
    public final String buildCacheKey(String key, String status, String[] discount) {
        // Adds the filters to a cache key so each filter combination is cached separately. Status
        // "0" and the discount pair {"1","0"} add nothing. Example: "XlatestWeekBenifit1" with
        // status "1" and {"4","0.4"} becomes "XlatestWeekBenifit1140.4"; with status "0" and
        // {"1","0"} it stays "XlatestWeekBenifit1".
        if (!TextUtils.isEmpty(status) && !status.equals("0")) {
            key = key + status;
        }
        return discount != null && discount.length == 2 && (!discount[0].equals("1") || !discount[1].equals("0"))
                ? new StringBuilder().append(key).append(discount[0]).append(discount[1]).toString() : key;
    }

    @Override
    public void onNetSuccess() {
        super.onNetSuccess();
        // Once the network returns, the first page reloads only if the list is empty.
        reloadIfEmpty();
    }
    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        // Once login succeeds, the first page reloads only if the list is empty.
        reloadIfEmpty();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rows are rebound from the adapter each time the screen resumes.
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps saved filter choices to request values. A status of all gives "0"; any other value,
     * including the default can-buy value, gives "1". Discount follow4 gives {"4","0.4"}, one
     * gives {"1","0.1"}, and anything else gives {"1","0"}.
     */
    public final void readFilterPrefs()
    {
        String productStatus = prefs.getString(KEY_STATUS, DEFAULT_STATUS);
        statusFilter = VALUE_ALL.equals(productStatus) ? "0" : "1";

        String discountStatus = prefs.getString(KEY_DISCOUNT, DEFAULT_DISCOUNT);
        if (VALUE_FOLLOW4.equals(discountStatus)) {
            discountFilter = new String[] {"4", "0.4"};
        } else if (VALUE_ONE.equals(discountStatus)) {
            discountFilter = new String[] {"1", "0.1"};
        } else {
            discountFilter = new String[] {"1", "0"};
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Builds the screen and chooses the first tab to load. Filter preferences are read before
        // any load, and the tab strip, list, headers and adapters are created before
        // selectCategory or restoreUserRecord starts a load at the end. The starting tab comes
        // from the web extra record, then a jump category, then the saved category and sort index.
        super.onCreate(savedInstanceState);
        webExtra = getIntent().getStringExtra("key_web_extra");
        setContentView(R.layout.fr_product);

        prefs = getSharedPreferences("ProductFilter", MODE_PRIVATE);
        readFilterPrefs();

        navigationBar.setTitle("基金排行");
        navigationBar.setListener(this);

        //右条 筛选按钮
        filterButton = new UIButton(this);
        //筛选按钮图片（普通、按下、宽、高）
        String productStatus = prefs.getString(KEY_STATUS, DEFAULT_STATUS);
        String discountStatus = prefs.getString(KEY_DISCOUNT, DEFAULT_DISCOUNT);
        ImageViewModel model = new ImageViewModel(R.drawable.product_filter_normal, R.drawable.product_filter_selected,
                navigationBar.barHeight, navigationBar.barHeight);
        ImageViewModel editModel = new ImageViewModel(R.drawable.product_filter_edit_normal, R.drawable.product_filter_edit_normal,
                navigationBar.barHeight, navigationBar.barHeight);
        // The plain edit icon marks the unfiltered state (all statuses, default discount); any
        // other combination gets the normal/selected icon pair.
        if (VALUE_ALL.equals(productStatus) && DEFAULT_DISCOUNT.equals(discountStatus)) {
            model = editModel;
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(navigationBar.barHeight, navigationBar.barHeight);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.setMargins(0, 3, 0, 0);
        filterButton.setLayoutParams(lp);//布局
        filterButton.setTag(TOOLBAR_FILTER_TAG);//在touchEvent中识别按钮
        navigationBar.addView(filterButton);//加入到顶部导航栏。
        filterButton.setImageModel(model);//设置背景图片
        filterButton.setTouchListener(this);//添加监听

        SharedPreferences sp = getSharedPreferences("ProductFilter", MODE_PRIVATE);
        filterOpened = sp.getBoolean("open_filter", false);
        /*打开过筛选后隐藏提示点*/
        float scale = 7;
        // The reminder dot is 7 dp square, placed 8 dp from the top and right of the bar.
        int wg = DensityUtil.dp2px(scale);
        //右角小黄点
        UIButton remind = new UIButton(this);
        if (filterOpened) {
            remind.setVisibility(View.GONE);
        }
        remind.setId(MSG_REMIND_ID);
        ImageViewModel remindMdl = new ImageViewModel(R.drawable.message_unread_point, R.drawable.message_unread_point, wg, wg);
        RelativeLayout.LayoutParams remindLp = new RelativeLayout.LayoutParams(wg, wg);
        remindLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        remindLp.setMargins(0, DensityUtil.dp2px(8), DensityUtil.dp2px(8), 0);
        remind.setLayoutParams(remindLp);
        navigationBar.addView(remind);
        remind.setImageModel(remindMdl);

        //进入搜索屏按钮
        UIButton searchButton = new UIButton(this);
        ImageViewModel searchModel = new ImageViewModel(R.drawable.icon_search_f5_, R.drawable.icon_search_f5_focus,
                navigationBar.barHeight, navigationBar.barHeight);
        RelativeLayout.LayoutParams searchLp = new RelativeLayout.LayoutParams(navigationBar.barHeight, navigationBar.barHeight);
        searchLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The search button sits 0.8 bar heights in from the right edge, beside the filter button.
        searchLp.setMargins(0, 0, (int) (navigationBar.barHeight * 0.8f), 0);
        searchButton.setLayoutParams(searchLp);
        searchButton.setTag(TOOLBAR_SEARCH_TAG);
        navigationBar.addView(searchButton);
        searchButton.setImageModel(searchModel);
        searchButton.setTouchListener(this);

        navigationBar.setBackGroundColor(getResources().getColor(R.color.toolbar_bg));

        //控件定义
        sortBtnLayout = findViewById(R.id.product_sort_btn);
        sortArrow = (ImageView) sortBtnLayout.getChildAt(0);

        sortHideView = findViewById(R.id.product_sort_hideview);

        leftAlpha = findViewById(R.id.product_left_alpha);
        rightAlpha = findViewById(R.id.product_right_alpha);

        remindText = findViewById(R.id.remind_txt);

        recycleText = findViewById(R.id.recycle_txt);
        moreCategoryText = findViewById(R.id.more_category_text);

        // 初始化抽屉和标签页
        drawer = findViewById(R.id.drawer);
        tabStrip = findViewById(R.id.product_tabs);
        // The list fetched with true becomes the tabs and the one fetched with false fills the
        // other grid. userTypes is shared with tabAdapter, so categories added to it appear once
        // setPageAdapter is called again.
        userTypes = FundRepository.instance.getCategories(true);
        tabAdapter = new TabAdapter(userTypes);
        tabStrip.setPageAdapter(tabAdapter);

        listView = findViewById(R.id.list_view);
        listView.setDivider(getResources().getDrawable(R.drawable.list_divider4_color));
        listView.setDividerHeight(DensityUtil.dp2px(0.5f));
        listView.hideFooter();
        headScrollView = findViewById(R.id.head_scroll);
        listView.setTitleView(headScrollView);
        listView.bindTouchListener((SortTextView) findViewById(R.id.header_name));
        listView.setBgColor(Color.WHITE);
        listView.setItemBackground(R.drawable.list_selector_golden);
        listView.setFooterDividersEnabled(false);
        listView.setListener(this);

        // 标头的控件定义
        headerName = findViewById(R.id.header_name);
        yearToDate = findViewById(R.id.yeartoDate);
        sevenIncome = findViewById(R.id.seven_income);
        lastWeek = findViewById(R.id.last_week);
        lastMonth = findViewById(R.id.last_month);
        lastQuarter = findViewById(R.id.last_quarter);
        latestHalfYear = findViewById(R.id.latest_half_year);
        lastYear = findViewById(R.id.last_year);
        fromToNow = findViewById(R.id.from_to_now);
        tenThousandIncome = findViewById(R.id.ten_thousand_income);
        newestValue = findViewById(R.id.newest_value);
        fundLevel = findViewById(R.id.fund_level);
        fundPurchase = findViewById(R.id.fund_purchase);

        // 设置文本
        yearToDate.setText("年初至今");
        sevenIncome.setText("七日年化");
        lastWeek.setText("近一周");
        lastMonth.setText("近一月");
        lastQuarter.setText("近三月");
        latestHalfYear.setText("近六月");
        lastYear.setText("近一年");
        fromToNow.setText("成立以来");
        tenThousandIncome.setText("万份收益");
        newestValue.setText("最新净值");
        fundLevel.setText("基金评级");
        fundPurchase.setText("操作");

        // Each header starts without a sort icon, uses 13 sp text and has the list view as its
        // touch listener, so header taps go to the list view.
        SortTextView[] labels = new SortTextView[]{headerName, yearToDate, sevenIncome, lastWeek,
                lastMonth, lastQuarter, latestHalfYear, lastYear, fromToNow,
                tenThousandIncome, newestValue, fundLevel, fundPurchase};
        for (int i = 0; i < labels.length; i++) {
            labels[i].setIsHasNoIcon(true);
            labels[i].setTouchEventListener(listView);
            labels[i].setTextSize(13);
        }

        headerName.setEnabled(false);
        fundPurchase.setEnabled(false);

        // 列表适配
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.product_tab_fadein);
        new LayoutAnimationController(animation).setOrder(LayoutAnimationController.ORDER_NORMAL);
        listView.setAnimation(animation);

        //动态设置固定列宽度
        int screenWidth = (int) (UIScreen.widthPx / UIScreen.density);
        int leftWidth = 145 * screenWidth / 320;
        headerName.getLayoutParams().width = DensityUtil.dp2px(leftWidth);

        int newestWidth = 100 * screenWidth / 320;
        newestValue.getLayoutParams().width = DensityUtil.dp2px(newestWidth);

        int incomeWidth = 75 * screenWidth / 320;
        lastWeek.getLayoutParams().width = DensityUtil.dp2px(incomeWidth);

        int tenThousandIncomeWidth = 100 * screenWidth / 320;
        tenThousandIncome.getLayoutParams().width = DensityUtil.dp2px(tenThousandIncomeWidth);

        int sevenIncomeWidth = 75 * screenWidth / 320;
        sevenIncome.getLayoutParams().width = DensityUtil.dp2px(sevenIncomeWidth);

        listAdapter = new FundListAdapter(this); // 产品页
        listView.setAdapter(listAdapter);
        listAdapter.headView = headScrollView;

        userGrid = findViewById(R.id.userGridView); // 列表，已添加入Tab的数据
        otherGrid = findViewById(R.id.otherGridView); // 列表，未添加的数据
        categoryTextLayout = findViewById(R.id.category_text);

        //动画
        fadeIn = EventTracker.loadAnimation(this, FadeType.FADE_IN);
        fadeOut = EventTracker.loadAnimation(this, FadeType.FADE_OUT);

        otherTypes = FundRepository.instance.getCategories(false);

        // The grids start from copies of the two category lists; onClick refills these copies each
        // time the drawer opens.
        selectedUserTypes.addAll(userTypes);
        selectedOtherTypes.addAll(otherTypes);

        userGridAdapter = new UserGridAdapter(this, selectedUserTypes);
        userGrid.setAdapter(userGridAdapter);

        otherGridAdapter = new OtherGridAdapter(this, selectedOtherTypes);
        otherGrid.setAdapter(otherGridAdapter);

        sortBtnLayout.setOnClickListener(this);
        tabStrip.setOnTabChangeListener(this);
        findViewById(R.id.recycle_lay).setOnClickListener(this);
        otherGrid.setOnItemClickListener(this);
        userGrid.setOnItemClickListener(this);
        userGrid.setOnStateChangeListener(this);
        listAdapter.listener = this;
        userGridAdapter.removeListener = this;

        // Paired with the unregister call in onDestroy.
        FavoriteManager.getInstance().register(this); // 注册一个监听器，关注全局的收藏状态
        if (webExtra != null) {
            restoreUserRecord(webExtra);
        } else {
            String jumpCategory = getIntent().getStringExtra("key_web_jump");
            if (TextUtils.isEmpty(jumpCategory)) {
                // 恢复上次选中的分类和排序
                String savedCategory = BaseApplication.getInstance().getBaseContext().getSharedPreferences("pf_category", MODE_PRIVATE)
                        .getString("category", "");
                if (TextUtils.isEmpty(savedCategory)) {
                    savedCategory = null;
                }
                // The saved sort index has the form "key,digit", where "2" means ascending. The
                // default "," splits into an empty array, so the length check fails and the tab's
                // default column is used, descending. Example: "latestWeekBenifit,2" gives that
                // column ascending, and a first part of "0" is ignored.
                String[] sortIndex = BaseApplication.getInstance().getBaseContext()
                        .getSharedPreferences("pf_category", MODE_PRIVATE).getString("category_sort_index", ",").split(",");
                int index = tabStrip.getCurrentTabIndex();
                if (null != userTypes && userTypes.size() > index) {
                    String column = EventTracker.isMoneyFund(userTypes.get(index).fundCategoryPresentType)
                            ? "mmfAnnualizedYield" : "latestWeekBenifit";
                    boolean asc = false;
                    if (null != sortIndex && sortIndex.length == 2 && !TextUtils.isEmpty(sortIndex[0])
                            && !"0".equals(sortIndex[0])) {
                        column = sortIndex[0];
                        if (!TextUtils.isEmpty(sortIndex[1]) && !"1".equals(sortIndex[1]) && "2".equals(sortIndex[1])) {
                            asc = true;
                        }
                    }
                    // Called even when no category is saved; selectCategory then falls back to the
                    // first tab.
                    selectCategory(savedCategory, column, asc);
                }
            } else {
                // A jump category from the intent takes precedence over the saved choices.
                selectCategoryByName(jumpCategory);
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        FavoriteManager.getInstance().unregister(this);
        // The shared RequestMonitor listener is cleared so a pending timeout does not call back
        // into this activity after it is destroyed.
        RequestMonitor.getInstance().listener = null;
        if (funds != null) {
            funds.clear();
        }
        ArrayList<FundListAdapter.ViewHolder> vhs = listAdapter.holders;
        if (vhs != null) {
            vhs.clear();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // 产品列表的数据
        if (null == funds || funds.size() == 0) {
            return;
        }

        if (drawer != null && drawer.isOpened()) {// 抽屉打开时忽略点击
            return;
        }

        Intent intent = new Intent(this, F5Activity.class);

        intent.putExtra("key_wind_code", funds.get(position).windCode);
        intent.putExtra("key_fund_name", funds.get(position).windName);
        startActivity(intent);
    }

    @Override
    public void onError(String error, String errorMessage, int errorCode, Object paramObject) {
        // Handles a failed favorite toggle: hides progress, records the code and shows the message
        // as a toast if there is one.
        hideProgressMum();
        listAdapter.resultCode = errorCode;
        if (!TextUtils.isEmpty(errorMessage)) {
            AppUtils2.showToast(errorMessage, Toast.LENGTH_SHORT);
        }
    }

    public final void resetStates(List<FundTypeConfig> objs) {
        // Puts every item back in state 1; null and empty lists are skipped.
        if (objs == null || objs.size() == 0) {
            return;
        }
        for (FundTypeConfig obj : objs) {
            obj.setState(1);
        }
    }

    /**
     * 登录、绑定手机号及产品筛选返回后处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. After login, if the phone is already bound the pending
        // purchase resumes at once; otherwise phone binding starts and pendingFund is kept for its
        // result. The purchase resumes only when the pending fund has both a code and a name.
        super.onActivityResult(requestCode, resultCode, data);
        if (-1 == resultCode && REQUEST_CODE_LOGIN == requestCode) {
            // 登录成功
            if (ProductRouter.instance().isPhoneBound()) {
                if (pendingFund != null && !TextUtils.isEmpty(pendingFund.windCode) && !TextUtils.isEmpty(pendingFund.windName)) {
                    TradePlatformManager.getInstance().openPurchase(this, pendingFund.windCode, pendingFund.windName);
                    pendingFund = null;
                }
            } else {
                startActivityForResult(new Intent(this, PhoneBindActivity.class), REQUEST_PHONE_BIND);// 再跳转绑定手机号
            }
        }
        if (-1 == resultCode && REQUEST_PHONE_BIND == requestCode) {
            // 绑定手机号成功
            if (pendingFund != null && !TextUtils.isEmpty(pendingFund.windCode) && !TextUtils.isEmpty(pendingFund.windName)) {
                TradePlatformManager.getInstance().openPurchase(this, pendingFund.windCode, pendingFund.windName);
                pendingFund = null;
            }
        }
        // Returning from the filter screen hides the reminder dot whatever the result. On
        // RESULT_OK the filters are read again, the icon updated and paging reset. The first page
        // is then taken from the cache under the new filter key when that entry exists and has not
        // expired; otherwise it is loaded from the network.
        if (REQUEST_FILTER == requestCode) {
            // 返回筛选界面
            findViewById(MSG_REMIND_ID).setVisibility(View.GONE);
            if (-1 == resultCode) {
                showProgressMum();

                readFilterPrefs();

                String productStatus = prefs.getString(KEY_STATUS, DEFAULT_STATUS);
                String discountStatus = prefs.getString(KEY_DISCOUNT, DEFAULT_DISCOUNT);
                ImageViewModel model = new ImageViewModel(R.drawable.product_filter_normal, R.drawable.product_filter_selected,
                        navigationBar.barHeight, navigationBar.barHeight);
                ImageViewModel editModel = new ImageViewModel(R.drawable.product_filter_edit_normal, R.drawable.product_filter_edit_normal,
                        navigationBar.barHeight, navigationBar.barHeight);
                if (VALUE_ALL.equals(productStatus) && DEFAULT_DISCOUNT.equals(discountStatus)) {
                    model = editModel;
                }
                filterButton.setImageModel(model);
                hasMore = true;
                listView.hideFooter();

                pageIndex = 0;
                String category = getCurrentCategory();
                String cacheKey = category + sortKey;
                if (ascending) {
                    cacheKey += "2";
                } else {
                    cacheKey += "1";
                }
                String filterCacheKey = buildCacheKey(cacheKey, statusFilter, discountFilter);

                // 尝试从缓存读取新的过滤状态数据
                List<ProductFund> mFundList = FundRepository.instance.getCachedFunds(filterCacheKey);
                if (mFundList == null || mFundList.size() == 0
                        || EventTracker.isCacheExpired(buildCacheKey(cacheKey, statusFilter, discountFilter))) {
                    // 缓存不存在或已过期，网络请求
                    loadFunds(false, sortKey, ascending);
                } else {
                    // 使用缓存数据
                    if (funds == null) {
                        funds = new ArrayList<ProductFund>();
                    } else if (funds.size() > 0 && pageIndex == 0) {
                        funds.clear();
                    }
                    funds.addAll(mFundList);
                    // The cached rows go through the same LOAD_SUCCESS path as a network result,
                    // marked CACHE_LOAD so they do not end a load that may still be running.
                    Message cacheMsg = Message.obtain();
                    cacheMsg.obj = funds;
                    cacheMsg.what = LOAD_SUCCESS;
                    cacheMsg.arg1 = CACHE_LOAD;
                    sendMessage(cacheMsg);
                    hideProgressMum();
                }
            }
        }
    }
}
