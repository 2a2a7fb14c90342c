/*
 * Shows one product's detail screen. init() inflates the layout, binds its widgets and sets up the
 * trend and manage tab bars. Each show() resets the load state, creates or retargets the
 * BrokageManager, and starts the latest-data and fund-list requests. The static helpers take the
 * view as a parameter and write its package-level fields, which lets the callback and task classes
 * built with this view fill labels, switch the trend period or pass the model on. Picking a trend
 * tab requests a month range ending today, and currency funds load through the manager instead.
 * init() must run before show(), which uses the widgets it binds.
 */
package wind.engine.f5.brokage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import ui.pulltorefresh.PullToRefreshBase;
import ui.pulltorefresh.PullToRefreshScrollView;

import common.date.DateUtil;
import callback.MessageHandlerCallback;
import net.zenmenia.format.DecimalRounder;
import wind.deposit.R;
import wind.engine.common.view.chart.YieldCurveView;
import wind.engine.delegates.F5EventListener;
import wind.engine.delegates.ViewDelegate;
import wind.engine.f5.brokage.manage.BankIconHelper;
import wind.engine.f5.brokage.manage.BrokageManager;
import wind.engine.f5.brokage.model.BrokageInfo;
import wind.engine.f5.brokage.view.BrokageDetailView;
import wind.engine.f5.brokage.view.BrokageInvestmentView;
import wind.engine.f5.brokage.view.BrokageManagerView;
import wind.engine.f5.fund.manage.FundRequestHelper;
import wind.engine.f5.fund.model.FundExponentData;
import wind.engine.f5.fund.model.FundInfo;
import wind.engine.view.ScrollTabView;
import wind.engine.view.base.CBaseView;

public class BrokageView extends CBaseView {
    String windCode;
    FundInfo fundModel;
    BrokageManager brokageManager;
    TextView titleView;
    ViewDelegate viewDelegate;

	public BrokageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrokageView(Context context) {
        super(context);
    }

    /**
     * Selected manage tab; show() reapplies it to manageTabBar each time the screen is shown.
     */
    int manageTabIndex = 0;

	/**
	 * Puts pendingIndex back to its starting value of -1 and returns -1, whatever index is passed.
	 */
	static int resetPendingIndex(BrokageView view, int index) {
		view.pendingIndex = -1;
		return -1;
	}

	static void showBrokageInfo(BrokageView view, BrokageInfo info) {
		// The latest net value is shown with 4 as DecimalRounder's digit argument; the name goes
		// to the title only if setTitleView has stored one.
		String net = DecimalRounder.format(info.latestNet, 4);
		view.latestNet.setText(net);
		view.bank.setText(info.company);
		view.sellStatus.setText(info.sellStatus);
		if (view.titleView != null) {
			view.titleView.setText(info.name);
		}
		String type = info.planType;
		// An empty or null plan type shows as "--".
		String planText = TextUtils.isEmpty(type) || type.length() <= 0 ? "--" : type;
		view.planType.setText(planText);
		view.bankIcon.setImageResource(BankIconHelper.getIconResource(info.company));
		if (info.rate != null && !TextUtils.isEmpty(info.rate.startAmount)) {
			// 起购金额以万元显示
			float amount = Float.parseFloat(info.rate.startAmount) / 10000.0F;
			String amountText = amount == (int) amount ? (int) amount + "万元" : amount + "万元";
			view.beginningAmount.setText(amountText);
			view.beginningAmount.setVisibility(View.VISIBLE);
		} else {
			view.beginningAmount.setText("--");
		}
	}

	/**
	 * Fills the yield and period-rate labels, formatting every value through formatValue, so
	 * missing or unparseable text shows as "--".
	 */
	static void showFundData(BrokageView view, FundExponentData data) {
		String yearEarnings = data.yearEarnings;
		view.yearProfit.setText(formatValue(yearEarnings) + "%");
		TextView percentView = (TextView) view.findViewById(R.id.brokage_profit_percent);
		view.yearAd.setText(formatValue(data.thisYearAD));
		// Colour follows the sign text: "-1.2" contains "-" and turns both labels green_down,
		// while "1.2" turns them red_up; when thisYearAD is null the percent label keeps its
		// layout visibility and colour.
		if (data.thisYearAD != null) {
			percentView.setVisibility(View.VISIBLE);
			if (data.thisYearAD.contains("-")) {
				view.yearAd.setTextColor(view.getResources().getColor(R.color.green_down));
				percentView.setTextColor(view.getResources().getColor(R.color.green_down));
			} else {
				view.yearAd.setTextColor(view.getResources().getColor(R.color.red_up));
				percentView.setTextColor(view.getResources().getColor(R.color.red_up));
			}
		}
		// Period rates update only when exponentRate is present; otherwise the labels keep their
		// previous text.
		if (data.exponentRate != null) {
			view.weekRate.setText(formatValue(data.exponentRate.oneWeek) + "%");
			view.monthRate.setText(formatValue(data.exponentRate.oneMonth) + "%");
			view.threeMonthRate.setText(formatValue(data.exponentRate.threeMonth) + "%");
			view.sixMonthRate.setText(formatValue(data.exponentRate.sixMonth) + "%");
			view.yearRate.setText(formatValue(data.exponentRate.oneYear) + "%");
		}
		// Establishment scale is passed to the detail view on every call, even when the rate block
		// is absent.
		view.detailView.setEstablishScale(data);
	}

	/**
	 * Sets dataReady to true and returns true, whatever ready holds.
	 */
	static boolean setDataReady(BrokageView view, boolean ready) {
		view.dataReady = true;
		return true;
	}

	/*
	 * 趋势图时间段切换
	 */
	static void switchTrendPeriod(BrokageView view, int index) {
		long currentTimeMillis = System.currentTimeMillis();
		String endTime;
		if ("yyyyMMdd" == null) {
			endTime = null;
		} else {
			// endTime is today in yyyyMMdd form and is shared by all three ranges below.
			endTime = new SimpleDateFormat("yyyyMMdd").format(new Date(currentTimeMillis));
		}
		// Index follows trendTabNames: 0 covers one month, 1 three months and 2 six months back
		// from today. Each range requests the product trend and the "000300.SH" series with the
		// same dates, and any other index loads nothing.
		switch (index) {
			case 0:
				{
					// The one-month range uses period 2; the longer ranges use period 1, the value
					// init() also sets.
					view.yieldCurveView.setPeriod(2);
					String beginTime = DateUtil.getDateByMonthOffset(-1, "yyyyMMdd");
					view.loadTrendData(view.windCode, beginTime, endTime, "D");
					view.loadPerformance("000300.SH", beginTime, endTime);
					break;
				}
			case 1:
				{
					view.yieldCurveView.setPeriod(1);
					String beginTime = DateUtil.getDateByMonthOffset(-3, "yyyyMMdd");
					view.loadTrendData(view.windCode, beginTime, endTime, "D");
					view.loadPerformance("000300.SH", beginTime, endTime);
					break;
				}
			case 2:
				{
					view.yieldCurveView.setPeriod(1);
					String beginTime = DateUtil.getDateByMonthOffset(-6, "yyyyMMdd");
					view.loadTrendData(view.windCode, beginTime, endTime, "D");
					view.loadPerformance("000300.SH", beginTime, endTime);
					break;
				}
			default:
				break;
		}
	}

	static void onFundInfoLoaded(BrokageView view, FundInfo info) {
		// The loading flag lets only the first result post a ShowFundInfoTask until show() clears
		// it. The context must be an Activity because the task is run on its UI thread.
		if (!view.loading) {
			view.loading = true;
			((Activity) view.getContext()).runOnUiThread(new ShowFundInfoTask(view, info));
		}
	}

	static void notifyDelegate(BrokageView view) {
		// The model goes to the delegate only after loadCount reaches 2; show() resets it to 0, so
		// each showing waits again. setViewDelegate applies the same check when the delegate
		// arrives later.
		if (view.viewDelegate != null && view.loadCount >= 2) {
			view.viewDelegate.setData(view.fundModel);
		}
	}

	static void postRefreshUi(BrokageView view) {
		// View.post queues the refresh on the UI thread's message queue.
		view.post(new RefreshUiTask(view));
	}

	static void requestLatestByCode(BrokageView view) {
		// Unlike loadInvestData, this requests the latest data keyed by the product code.
		view.brokageManager.loadLatest(view.windCode, new LatestByCodeCallback(view));
	}

	static void reloadFunds(BrokageView view) {
		// Repeats the fund-list request that show() makes, with the same empty-string argument.
		view.brokageManager.loadFunds("", new FundsCallback(view));
	}

	@Override
	public void init() {
		// The code is read once here; show() uses it to create or retarget the manager and to seed
		// the model.
		windCode = getWindCode();

        contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.brokage_info_screen, null);
        refreshScrollView = (PullToRefreshScrollView) (contentView != null ? contentView
				.findViewById(R.id.brokage_scrollView) : null);
        trendTabBar = (ScrollTabView) (contentView != null ? contentView
				.findViewById(R.id.brokage_trend_tabBar) : null);
        manageTabBar = (ScrollTabView) (contentView != null ? contentView
				.findViewById(R.id.brokage_manage_tabBar) : null);
        moreInfoLayout = (LinearLayout) (contentView != null ? contentView
				.findViewById(R.id.brokage_more_info_layout) : null);
        manageTabBarItem = (FrameLayout) (contentView != null ? contentView
				.findViewById(R.id.brokage_manage_tabBar_item) : null);

        // 基本信息
        yearAd = (TextView) (contentView != null ? contentView
				.findViewById(R.id.brokage_year_ad) : null);

        bank = (TextView) (contentView != null ? contentView
				.findViewById(R.id.brokage_bank) : null);
		// Placeholder until data arrives; show() later blanks it.
		bank.setText("--");
        bankIcon = (ImageView)(contentView != null ? contentView
                .findViewById(R.id.brokage_bank_icon) : null);
        sellStatus = (TextView) (contentView != null ? contentView
				.findViewById(R.id.brokage_sellStatus) : null);
        planType = (TextView) (contentView != null ? contentView
				.findViewById(R.id.brokage_planType) : null);

        latestNet = (TextView) (contentView != null ? contentView
				.findViewById(R.id.brokage_latestnet) : null);
        beginningAmount = (TextView) (contentView != null ? contentView
				.findViewById(R.id.brokage_beginningAmount) : null);

        weekRate = (TextView) (contentView != null ? contentView
				.findViewById(R.id.brokage_1week_rate) : null);
        sixMonthRate = (TextView) (contentView != null ? contentView
				.findViewById(R.id.brokage_6month_rate) : null);
        monthRate = (TextView) (contentView != null ? contentView
				.findViewById(R.id.brokage_1month_rate) : null);
        yearRate = (TextView) (contentView != null ? contentView
				.findViewById(R.id.broakge_1year_rate) : null);
        threeMonthRate = (TextView) (contentView != null ? contentView
				.findViewById(R.id.broakge_3month_rate) : null);
        yearProfit = (TextView) (contentView != null ? contentView
				.findViewById(R.id.brokage_year_profit) : null);
		// 趋势走势图
		Vector<String> names = new Vector<String>();
		// Tab titles must be set before reset(0) selects the first (one-month) tab.
		int len = trendTabNames.length;
		for (int i = 0; i < len; i++)
			names.add(trendTabNames[i]);
		trendTabBar.setTitles(names);
		trendTabBar.setTouchListener(trendTabListener);
        trendTabBar.reset(0);

		// 更多信息
		Vector<String> manageNames = new Vector<String>();
		len = manageTabNames.length;
		for (int i = 0; i < len; i++)
			manageNames.add(manageTabNames[i]);
		manageTabBar.setTitles(manageNames);
		manageTabBar.setTouchListener(manageTabListener);

		detailView = (BrokageDetailView) (contentView != null ? contentView
                .findViewById(R.id.brokage_detail_view) : null);
		managerView = (BrokageManagerView) (contentView != null ? contentView
				.findViewById(R.id.brokage_manager_view) : null);
		investmentView = (BrokageInvestmentView) (contentView != null ? contentView
				.findViewById(R.id.brokage_invest_view) : null);

		// The detail view starts as current, so onKeyDown returns false until managerView becomes
		// current.
		currentView = detailView;

		yieldCurveView = (YieldCurveView) (contentView != null ? contentView
				.findViewById(R.id.brokage_yieldCurveView) : null);
		yieldCurveView.setPeriod(1);
		yieldCurveView.setScaleMode(1002);

		// The inflated layout is attached only after every widget and tab bar is bound.
		addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void show() {
		super.show();
		String code = windCode;

		// Icon and bank name are blanked so a previous product's values don't show while the new
		// data loads.
		bankIcon.setImageDrawable(null);
		bank.setText("");

		// Load counters and the model reset on every show, so a later showing waits for fresh
		// results before notifying the delegate.
		loadCount = 0;
		loading = false;
		fundModel = new FundExponentData();
		fundModel.windCode = windCode;

		// The manager is created on the first show and reused afterwards with the current code;
		// baseDispose releases it.
		if (brokageManager == null) {
			brokageManager = new BrokageManager(code);
		} else {
			brokageManager.setWindCode(code);
		}

        refreshScrollView.getLoadingLayoutProxy().setPullLabel("正在刷新");
        refreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新数据");
        refreshScrollView.getLoadingLayoutProxy().setReleaseLabel("释放立即刷新");

		refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshScrollView.setOnRefreshListener(new RefreshListener(this));

		trendTabBar.scheduleRedraw(0);

		manageTabBar.setSelectedIndex(manageTabIndex);

		// Both requests start on every show: latest data first, then the fund list.
		loadInvestData();

		brokageManager.loadFunds("", new FundsCallback(this));
	}

	private String[] trendTabNames = new String[] { "近一月", "近三月", "近半年" };
    private String[] manageTabNames = new String[] { "详情", "资产", "经理", "公告" };

	private MessageHandlerCallback trendTabListener = new TrendTabListener(this);

	/*
	 * 其它资料切换
	 */
	private MessageHandlerCallback manageTabListener = new ManageTabListener(this);

    /**
     * loadCount gates delegate notification at 2; loading blocks repeated fund-info tasks;
     * pendingIndex uses -1 for none.
     */
    int loadCount = 0;
    boolean loading = false;
    boolean dataReady = false;
    int pendingIndex = -1;

    /*
     * 其它资料模块
     */
    View currentView;

    TextView yearAd, bank, sellStatus, planType;
    TextView beginningAmount;
    TextView yearProfit;
    ImageView bankIcon;
    TextView latestNet;
    TextView weekRate;
    TextView yearRate;
    TextView monthRate;
    TextView threeMonthRate;
    TextView sixMonthRate;

    void loadInvestData() {
		// A fresh request id is built from the current time in milliseconds on each call and
		// passed to loadLatest.
		requestId = "" + System.currentTimeMillis();

		brokageManager.loadLatest(requestId, new LatestCallback(this));
	}

	@Override
	public void sub(boolean isManual) {
	}

	@Override
	public void unsub() {

	}

	@Override
	public void baseDispose() {
		// The manager exists only after a first show(), so dispose before that skips the release.
		if (brokageManager != null) {
			brokageManager.release();
		}
		if (yieldCurveView != null) {
			yieldCurveView.setDrawingCacheEnabled(false);
		}
	}

	/*
	 * 趋势图加载
	 */
	void loadTrendData(String windCode, String beginTime, String endTime, String trendName) {
		boolean isCurrence = false;
		// The model is a FundExponentData after show(); before that, or for a non-currency fund,
		// the general trend request is used.
		if (fundModel != null && (fundModel instanceof FundExponentData)) {
			isCurrence = ((FundExponentData) fundModel)
					.isCurrencyFund();
		}

		// Currency funds use scale mode 1001 and the manager's currency request; other funds use
		// mode 1000 and FundRequestHelper.
		if (isCurrence) {
			this.yieldCurveView.setScaleMode(1001);

            brokageManager.loadCurrency(isCurrence, windCode, beginTime,
                    endTime, trendName, "", new CurrencyCallback(this));
		} else {
			this.yieldCurveView.setScaleMode(1000);

			FundRequestHelper.getInstance().requestData(windCode, beginTime, endTime, new TrendCallback(this));

		}
	}

	/*
	 * 业绩数据
	 */
	void loadPerformance(String windCode, String beginTime, String endTime) {

		// Currency funds request no comparison series, so only the currency trend from
		// loadTrendData applies to them.
		if (fundModel != null && (fundModel instanceof FundExponentData)
				&& ((FundExponentData) fundModel).isCurrencyFund()) {
            return;
        }

		FundRequestHelper manager = FundRequestHelper.getInstance();
		manager.requestData(windCode, beginTime, endTime, new PerformanceCallback(this));
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events are routed only while the manager view is current; otherwise they are
        // reported as not handled.
        if (currentView == managerView) return managerView.onKeyDown(keyCode, event);

        return false;
    }

	@Override
	public void setTitleView(TextView titleView, TextView subtitleView) {
		super.setTitleView(titleView, subtitleView);
		// The title text comes from fundModel, so show() must have run before a subtitle view is
		// passed. The title view is kept either way for showBrokageInfo.
		if (subtitleView != null) {
			subtitleView.setTextColor(Color.WHITE);
			titleView.setText(fundModel.name);
		}
		this.titleView = titleView;
	}

	@Override
	public boolean needBottomView() {
		return false;
	}

	@Override
	public void setViewDelegate(ViewDelegate output) {
		viewDelegate = output;
		// output must not be null, since dataListener is registered on it first. If two loads have
		// already finished, the model is delivered at once instead of waiting for notifyDelegate.
		output.setEventListener(dataListener);
		if (viewDelegate != null && loadCount >= 2)
			viewDelegate.setData(fundModel);
	}

	/**
	 * Empty or null text and text that fails to parse as a double both become "--". Parseable text
	 * is replaced by DecimalRounder.round with 2 as the digit argument.
	 */
	static String formatValue(String origin) {
		if (TextUtils.isEmpty(origin)){
            return "--";
        }
		try {
			double val = Double.parseDouble(origin);
			origin = DecimalRounder.round(val, 2);
		} catch (Exception e) {
			e.printStackTrace();
			origin = "--";
		}
		return origin;
	}

	// for data request
	private F5EventListener dataListener = new DataListener(this);

    LinearLayout moreInfoLayout;
    ScrollTabView manageTabBar;
    FrameLayout manageTabBarItem;
    BrokageDetailView detailView;
    BrokageInvestmentView investmentView;
    BrokageManagerView managerView;

    YieldCurveView yieldCurveView;

	/**
	 * Inflated root of the screen, bound in init() and added to this view.
	 */
	private View contentView;
    /**
     * Holds the id most recently sent by loadInvestData; it is empty until the first show.
     */
    String requestId = "";
    PullToRefreshScrollView refreshScrollView;
    private ScrollTabView trendTabBar;
}
