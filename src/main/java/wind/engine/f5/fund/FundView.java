/*
 * Fund detail screen. init inflates the layout, binds its widgets, and sets up the trend and
 * management tab bars and pull-to-refresh; init must run before show, since show uses the tab
 * bars. show resets per-display state and sends info, rate, exponent and manager requests through
 * a FundRequestManager keyed by windCode. Callback and task objects built with this view call back
 * into its package-private methods, which write fund data into the widgets. The destroyed flag,
 * set in baseDispose, turns most of those display methods into no-ops after disposal.
 */
package wind.engine.f5.fund;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import app.config.ScreenMetricsHelper;
import callback.MessageHandlerCallback;
import net.zenmenia.format.DecimalRounder;
import ui.pulltorefresh.PullToRefreshBase;
import ui.pulltorefresh.PullToRefreshScrollView;
import common.date.DateUtil;

import wind.deposit.R;
import wind.engine.common.view.chart.YieldCurveView;
import wind.engine.delegates.F5EventListener;
import wind.engine.delegates.ViewDelegate;
import wind.engine.f5.fund.manage.FundRequestHelper;
import wind.engine.f5.fund.manage.FundRequestManager;
import wind.engine.f5.fund.model.FundExponentData;
import wind.engine.f5.fund.model.FundFeeRate;
import wind.engine.f5.fund.model.FundInfo;
import wind.engine.f5.fund.model.FundStatusInfo;
import wind.engine.f5.fund.view.ChartInvestmentView;
import wind.engine.f5.fund.view.CommentView;
import wind.engine.f5.fund.view.ManagersView;
import wind.engine.view.ScrollTabView;
import wind.engine.view.base.CBaseView;

/**
 * 基金主view
 */
public class FundView extends CBaseView {

	public FundView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Assigned in init. Pull-to-refresh in both directions is wired to PullRefreshListener.
	 */
	private PullToRefreshScrollView scrollView = null;
	private String windCode;
	private ScrollTabView trendTabBar;
	private ScrollTabView manageTabBar;
	private View contentView;
	TextView titleView;
	TextView discountInfoLabel;
	TextView recommendInfoLabel;
	TextView recentMonthRate;
	TextView recent3MonthRate;
	TextView recent6MonthRate;
	TextView recentYearRate;
	TextView recent3YearRate;
	TextView recent5YearRate;
	TextView fromBuiltRate;
	TextView yearRateValue;
	private ImageView commentStar0;
	private ImageView commentStar1;
	private ImageView commentStar2;
	private ImageView commentStar3;
	private ImageView commentStar4;
	List<ImageView> commentStars;

	TextView baseMoneyAmount;
	/** 管理费 */
	TextView manageFeeRate;
	/** 认购费 */
	TextView buyPayRate;
	/** 托管费 */
	TextView delegateFeeRate;
	/** 赎回费 */
	TextView buyBackRate;
	/** 申购费 */
	TextView totalFeeRate;
	TextView buyPayRateLabel;
	TextView serviceRateLabel;
	TextView serviceRate;
	TextView buyBackRateLabel;
	TextView totalFeeRateLabel;

	int tabIndex = 0;
	/**
	 * The order matches the cases of switchTrendPeriod: index 0, 1 and 2 request one, three and
	 * six months of history.
	 */
	private String[] trendLabels = { "近一月", "近三月", "近半年" };
	/**
	 * Index 0 ("评价") corresponds to commentView, which init makes the starting currentView.
	 */
	private String[] manageLabels = { "评价", "资产", "经理", "公告", };

	CommentView commentView;
	ManagersView managersView;
	ChartInvestmentView investView;
	/**
	 * Starts as commentView. onKeyDown forwards key events only while this equals managersView.
	 */
	View currentView;
	/**
	 * Replaced in each show with a new FundExponentData. loadTrend and loadBenchmark check for
	 * that type to choose the currency-fund path.
	 */
	FundInfo fundInfo;

	FundRequestManager fundManager;
	ViewDelegate viewDelegate;
	
	LinearLayout moreInfoLayout;
    LinearLayout bottomLayout;
	/**
	 * Reset to 0 in show. The view delegate receives fundInfo only once this value is greater than
	 * 1.
	 */
	int loadCount = 0;
	YieldCurveView yieldCurveView;
	/**
	 * Lets postFundInfo post at most one update task per show cycle. show clears it again.
	 */
	boolean refreshPosted = false;
	int lastIndex = -1;

	// 通知标签页修改
	private MessageHandlerCallback trendTabListener = new TrendTabListener(this);

	// 通知标签页修改
	private MessageHandlerCallback manageTabListener = new ManageTabListener(this);

	/**
	 * Each request id is overwritten with the current time in milliseconds, as a string, whenever
	 * that request is sent.
	 */
	String rateRequestId = "";
	String infoRequestId = "";
	String fundRequestId = "";
	String managerRequestId = "";
	/**
	 * Set in baseDispose. The display methods check it so that callbacks arriving after disposal
	 * do not touch the widgets.
	 */
	boolean destroyed = false;

	/**
	 * showExponentRates writes the fund name into titleView only while this is true.
	 */
	boolean nameShown = false;
	boolean ratesLoaded = false;
	/**
	 * Registered with each delegate passed to setViewDelegate.
	 */
	private F5EventListener viewListener = new FundEventListener(this);

	/** 显示折扣 */
	void showDiscount(FundStatusInfo info) {
		// Discount is a fraction scaled by 10 to the 折 scale. For example, "0.85" becomes 8.5 and
		// is shown to one decimal followed by 折, while "1" becomes 10, which is above 9.9, so "--"
		// is shown. A non-numeric Discount throws NumberFormatException out of this method.
		if (!destroyed && !TextUtils.isEmpty(info.Discount)) {
			float discount = Float.parseFloat(info.Discount) * 10.0F;
			if (discount > 9.9) {
				discountInfoLabel.setText("--");
			} else {
				String text = DecimalRounder.format((double) discount, 1);
				discountInfoLabel.setText(text + "折");
			}
		}
	}

	/** 显示阶段收益率 */
	void showExponentRates(FundExponentData data) {
		// Needs exponentRate to be non-null. Any single period value that is empty or unparsable
		// still shows "--" through formatPercent.
		if (!destroyed && data != null && data.exponentRate != null) {
			if (nameShown) {
				titleView.setText(data.name);
			}
			recentMonthRate.setText(formatPercent(data.exponentRate.oneMonth));
			recent3MonthRate.setText(formatPercent(data.exponentRate.threeMonth));
			recent6MonthRate.setText(formatPercent(data.exponentRate.sixMonth));
			recentYearRate.setText(formatPercent(data.exponentRate.oneYear));
			recent3YearRate.setText(formatPercent(data.exponentRate.threeYear));
			recent5YearRate.setText(formatPercent(data.exponentRate.fiveYear));
			fromBuiltRate.setText(formatPercent(data.exponentRate.sinceInception));
			yearRateValue.setText(formatPercent(data.yearEarnings));
		}
	}

	/** 切换走势图时间段 */
	void switchTrendPeriod(int index) {
		// The end date is always today in yyyyMMdd form. Each case sets the curve period (2 for
		// one month, 1 for longer spans), gets a start date from DateUtil with a month offset of
		// -1, -3 or -6, then loads both the fund trend and the fixed benchmark code for the same
		// range. Any other index does nothing.
		String endDate = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
		switch (index) {
		case 0: {
			yieldCurveView.setPeriod(2);
			String startDate = DateUtil.getDateByMonthOffset(-1, "yyyyMMdd");
			loadTrend(windCode, startDate, endDate, "D");
			loadBenchmark("000300.SH", startDate, endDate);
			break;
		}
		case 1: {
			yieldCurveView.setPeriod(1);
			String startDate = DateUtil.getDateByMonthOffset(-3, "yyyyMMdd");
			loadTrend(windCode, startDate, endDate, "D");
			loadBenchmark("000300.SH", startDate, endDate);
			break;
		}
		case 2: {
			yieldCurveView.setPeriod(1);
			String startDate = DateUtil.getDateByMonthOffset(-6, "yyyyMMdd");
			loadTrend(windCode, startDate, endDate, "D");
			loadBenchmark("000300.SH", startDate, endDate);
			break;
		}
		default:
			break;
		}
	}

	/** 显示费率 */
	void showFeeRates(FundExponentData data) {
		// data must be non-null, because data.rate is read before any null check. Minimum purchase
		// amounts of 10000 or more are shown in units of 万: 50000 becomes 5 万, while 1000 stays
		// 1000 元. A currency fund's total, for example serviceRate 0.25 plus purchaseRateMax 0, is
		// shown as 0.25% in buyBackRate, which setCurrencyLayout relabels 总费率. When serviceRate is
		// empty, purchaseRateMax alone is shown. Other funds show min~max ranges.
		if (!destroyed) {
			FundFeeRate rate = data.rate;
			if (rate != null) {
				String minPurchase = rate.minPurchase;
				String amount = "--";
				if (minPurchase != null && !minPurchase.equals("")) {
					Double value = Double.parseDouble(minPurchase);
					amount = value.doubleValue() >= 10000.0 ? DecimalRounder.formatFixed(value.doubleValue() / 10000.0, 0) + "万"
							: DecimalRounder.formatFixed(value.doubleValue(), 0) + "元";
				}
				if (data.isCurrencyFund()) {
					serviceRate.setText(formatPercent(rate.serviceRate));
					String purchaseText = formatPercent(rate.purchaseRateMax);
					String totalText = !TextUtils.isEmpty(rate.serviceRate)
							? DecimalRounder.formatFixed(Double.parseDouble(rate.serviceRate) + Double.parseDouble(rate.purchaseRateMax), 2) + "%"
							: purchaseText;
					buyBackRate.setText(totalText);
				} else {
					buyBackRate.setText(formatPercent(rate.redeemRateMin) + "~" + formatPercent(rate.redeemRateMax));
					totalFeeRate.setText(formatPercent(rate.purchaseRateMin) + "~" + formatPercent(rate.purchaseRateMax));
				}
				baseMoneyAmount.setText(amount);
				manageFeeRate.setText(formatPercent(rate.manageRate));
				buyPayRate.setText(formatPercent(rate.subscribeRateMin) + "~" + formatPercent(rate.subscribeRateMax));
				delegateFeeRate.setText(formatPercent(rate.custodyRate));
			}
		}
	}

	/** 只投递一次界面更新 */
	void postFundInfo(FundInfo info) {
		// The first call after show posts a FundInfoUpdateTask with its info. Later calls are
		// dropped until show resets refreshPosted.
		if (!refreshPosted) {
			refreshPosted = true;
			post(new FundInfoUpdateTask(this, info));
		}
	}

	/** 货币基金与非货币基金的费率布局切换 */
	void setCurrencyLayout(boolean isCurrency) {
		// In currency mode the subscription row is GONE, but the total-fee row is only INVISIBLE,
		// so it keeps its space. buyBackRate is relabelled to hold the total fee that showFeeRates
		// writes. Both branches reset the values to "--" until the rates arrive.
		if (isCurrency) {
			buyPayRateLabel.setVisibility(View.GONE);
			buyPayRate.setVisibility(View.GONE);
			totalFeeRateLabel.setVisibility(View.INVISIBLE);
			totalFeeRate.setVisibility(View.INVISIBLE);
			serviceRateLabel.setVisibility(View.VISIBLE);
			serviceRate.setVisibility(View.VISIBLE);
			serviceRate.setText("--");
			buyBackRateLabel.setText("总费率");
			buyBackRate.setText("--");
		} else {
			buyPayRateLabel.setVisibility(View.VISIBLE);
			buyPayRate.setVisibility(View.VISIBLE);
			totalFeeRateLabel.setVisibility(View.VISIBLE);
			totalFeeRate.setVisibility(View.VISIBLE);
			serviceRateLabel.setVisibility(View.GONE);
			serviceRate.setVisibility(View.GONE);
			buyBackRateLabel.setText("赎回费率");
			buyBackRate.setText("--");
			totalFeeRate.setText("--");
		}
	}

	/** 显示评级星数 */
	void showStars(int level) {
		// Fills the first level stars and leaves the rest empty. For example, 3 fills stars 0 to
		// 2. Levels 5 to 9 fill all five, while 10 or more, and 0 or below, show all empty.
		// commentStars must hold five entries, as init builds it.
		if (!destroyed) {
			for (int i = 0; i < 5; i++) {
				if (i < level && level < 10) {
					commentStars.get(i).setImageResource(R.drawable.fund_star_1);
				} else {
					commentStars.get(i).setImageResource(R.drawable.fund_star_0);
				}
			}
		}
	}

	final void refreshFund() {
		// Stamps a fresh fundRequestId before the request goes out.
		fundRequestId = "" + System.currentTimeMillis();
		fundManager.requestFund(fundRequestId, new FundCallback(this));
	}

	void updateDelegate() {
		// Same loadCount rule as in setViewDelegate, so the delegate only sees data after more
		// than one load.
		if (viewDelegate != null && loadCount > 1) {
			viewDelegate.setData(fundInfo);
		}
	}

	void postRefreshTask() {
		post(new RefreshTask(this));
	}

	final void refreshExponent() {
		// Sent with an empty request id, as in show, rather than a timestamp.
		fundManager.requestExponent("", new ExponentCallback(this));
	}

	@Override
	public void init() {
		// windCode is read once here, and show passes it to the request manager.
		windCode = getWindCode();
		// Inflated with no parent. It is attached at the end of init with MATCH_PARENT in both
		// directions.
		contentView = LayoutInflater.from(getContext()).inflate(R.layout.fund_info_screen, null);
		scrollView = contentView == null ? null : (PullToRefreshScrollView) contentView.findViewById(R.id.scrollView);
		trendTabBar = contentView == null ? null : (ScrollTabView) contentView.findViewById(R.id.trend_tabBar);
		
		manageTabBar = contentView == null ? null : (ScrollTabView) contentView.findViewById(R.id.manage_tabBar);
		discountInfoLabel = contentView == null ? null : (TextView) contentView.findViewById(R.id.discount_info_label);
		recommendInfoLabel = contentView == null ? null : (TextView) contentView.findViewById(R.id.recommand_info_label);
		recentMonthRate = contentView == null ? null : (TextView) contentView.findViewById(R.id.recent_month_rate);
		recent3MonthRate = contentView == null ? null : (TextView) contentView.findViewById(R.id.recent_3month_rate);
		recent6MonthRate = contentView == null ? null : (TextView) contentView.findViewById(R.id.recent_6month_rate);
		recentYearRate = contentView == null ? null : (TextView) contentView.findViewById(R.id.recent_year_rate);
		recent3YearRate = contentView == null ? null : (TextView) contentView.findViewById(R.id.recent_3year_rate);
		recent5YearRate = contentView == null ? null : (TextView) contentView.findViewById(R.id.recent_5year_rate);
		fromBuiltRate = contentView == null ? null : (TextView) contentView.findViewById(R.id.from_built_rate);
		yearRateValue = contentView == null ? null : (TextView) contentView.findViewById(R.id.year_rate_value);
		// Filled in star order 0 to 4, because showStars maps list index i to star i.
		commentStars = new ArrayList<ImageView>();
		commentStar0  = contentView == null ? null : (ImageView) contentView.findViewById(R.id.fund_comment_star0);
		commentStar1  = contentView == null ? null : (ImageView) contentView.findViewById(R.id.fund_comment_star1);
		commentStar2  = contentView == null ? null : (ImageView) contentView.findViewById(R.id.fund_comment_star2);
		commentStar3  = contentView == null ? null : (ImageView) contentView.findViewById(R.id.fund_comment_star3);
		commentStar4  = contentView == null ? null : (ImageView) contentView.findViewById(R.id.fund_comment_star4);
		commentStars.add(commentStar0);
		commentStars.add(commentStar1);
		commentStars.add(commentStar2);
		commentStars.add(commentStar3);
		commentStars.add(commentStar4);
		if (contentView != null) {
			contentView.findViewById(R.id.unitPrice);
		}

		baseMoneyAmount = contentView == null ? null : (TextView) contentView.findViewById(R.id.base_money_amount);
		manageFeeRate = contentView == null ? null : (TextView) contentView.findViewById(R.id.manage_fee_rate);
		buyPayRate = contentView == null ? null : (TextView) contentView.findViewById(R.id.buy_pay_rate);
		delegateFeeRate = contentView == null ? null : (TextView) contentView.findViewById(R.id.delegate_fee_rate);
		buyBackRateLabel = contentView == null ? null : (TextView) contentView.findViewById(R.id.buy_back_rate_label);
		buyBackRate = contentView == null ? null : (TextView) contentView.findViewById(R.id.buy_back_rate);
		totalFeeRate = contentView == null ? null : (TextView) contentView.findViewById(R.id.total_fee_rate);
		buyPayRateLabel = contentView == null ? null : (TextView) contentView.findViewById(R.id.buy_pay_rate_label);
		serviceRateLabel = contentView == null ? null : (TextView) contentView.findViewById(R.id.service_rate_label);
		serviceRate = contentView == null ? null : (TextView) contentView.findViewById(R.id.service_rate);
		totalFeeRateLabel = contentView == null ? null : (TextView) contentView.findViewById(R.id.total_fee_rate_label);

		// The label arrays are copied into Vectors, because setTitles takes a Vector.
		Vector<String> trendNames = new Vector<String>();
		for (int i = 0, length = trendLabels.length; i < length; i++) {
			trendNames.add(trendLabels[i]);
		}
		trendTabBar.setTitles(trendNames);
		trendTabBar.setTouchListener(trendTabListener);
		// Selects tab 0, which matches the period set on yieldCurveView below and case 0 of
		// switchTrendPeriod.
		trendTabBar.reset(0);

		Vector<String> manageNames = new Vector<String>();
		for (int i = 0, length = manageLabels.length; i < length; i++) {
			manageNames.add(manageLabels[i]);
		}
		manageTabBar.setTitles(manageNames);
		manageTabBar.setTouchListener(manageTabListener);

		commentView = contentView == null ? null : (CommentView) contentView.findViewById(R.id.fund_comment_view);
		managersView = contentView == null ? null : (ManagersView) contentView.findViewById(R.id.fund_manager_view);
		investView = contentView == null ? null : (ChartInvestmentView) contentView
				.findViewById(R.id.fund_invest_view);
		currentView = commentView;
		yieldCurveView = contentView == null ? null : (YieldCurveView) contentView.findViewById(R.id.yieldCurveView);
		// Period 2 is the value switchTrendPeriod uses for the one-month range that tab 0 selects.
		yieldCurveView.setPeriod(2);
		moreInfoLayout = contentView == null ? null : (LinearLayout) contentView.findViewById(R.id.fund_more_info_layout);
		bottomLayout = contentView == null ? null : (LinearLayout) contentView.findViewById(R.id.fund_bottom_layout);
		addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		scrollView.getLoadingLayoutProxy().setPullLabel("正在刷新");
		scrollView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新数据");
		scrollView.getLoadingLayoutProxy().setReleaseLabel("释放立即刷新");
		// BOTH lets a pull from either end trigger PullRefreshListener.
		PullToRefreshBase.Mode mode = PullToRefreshBase.Mode.BOTH;
		scrollView.setMode(mode);
		scrollView.setOnRefreshListener(new PullRefreshListener(this));
	}

	@Override
	public void show() {
		super.show();
		// loadCount and refreshPosted are reset so that delegate updates and the one-shot info
		// post start fresh for this display.
		loadCount = 0;
		refreshPosted = false;
		// A fresh FundExponentData carrying windCode lets loadTrend and loadBenchmark pass their
		// instanceof check before any data has loaded.
		fundInfo = new FundExponentData();
		fundInfo.windCode = windCode;
		// The manager is created once and then reused. Later shows only update its windCode.
		if (fundManager == null) {
			fundManager = new FundRequestManager(windCode);
		} else {
			fundManager.setWindCode(windCode);
		}

		// Both tab bars go back to index 0 on every show.
		trendTabBar.scheduleRedraw(0);
		manageTabBar.setSelectedIndex(0);

		infoRequestId = "" + System.currentTimeMillis();
		fundManager.requestInfo(infoRequestId, new InfoCallback(this));

		rateRequestId = "" + System.currentTimeMillis();
		fundManager.requestRates(rateRequestId, new RateCallback(this));

		// 请求净值
		fundManager.requestExponent("", new ExponentCallback(this));
		// 请求经理
		managerRequestId = "" + System.currentTimeMillis();
		fundManager.requestManagers(managerRequestId, new ManagersCallback(this));

	}

	@Override
	public void sub(boolean sub) {
	}

	@Override
	public void unsub() {
	}

	@Override
	public void setTitleView(TextView windNameView, TextView windCodeView) {
		super.setTitleView(windNameView, windCodeView);
		// The code label is always drawn in white.
		if (windCodeView != null) {
			windCodeView.setTextColor(Color.WHITE);
		}
		if (windNameView != null) {
			titleView = windNameView;
			titleView.setMaxLines(1);
			// The title is kept to one line and four sixths of the screen width. For example, a
			// 1080px-wide screen gives 720px.
			titleView.setMaxWidth(ScreenMetricsHelper.screenWidthPx * 4 / 6);
		}
	}

	/**
	 * 设置净值走势图
	 * 
	 * @param windCode
	 * @param startTime
	 * @param endTime
	 * @param period
	 */
	final void loadTrend(String windCode, String startTime, String endTime, String period) {
		// Nothing is requested while fundInfo is null. Currency funds use scale mode 1001 and a
		// currency exponent request answered by CurrencyCallback. Other funds use scale mode 1000
		// and a FundRequestHelper request answered by TrendCallback.
		if (fundInfo != null && fundInfo instanceof FundExponentData) {
			boolean isMonetary = ((FundExponentData) fundInfo).isCurrencyFund();
			if (isMonetary) {
				yieldCurveView.setScaleMode(1001);
				fundManager.requestCurrencyExponent(isMonetary, windCode, startTime, endTime, period, "",
						new CurrencyCallback(this));
			} else {
				yieldCurveView.setScaleMode(1000);
				FundRequestHelper.getInstance().requestData(windCode, startTime, endTime, new TrendCallback(this));
			}
		}
	}

	final void loadBenchmark(String windCode, String startTime, String endTime) {
		// The benchmark is skipped only for a currency fund. When fundInfo is null or of another
		// type, the benchmark is still requested.
		if (fundInfo != null && fundInfo instanceof FundExponentData	&& ((FundExponentData) fundInfo).isCurrencyFund()) {
		} else {
			FundRequestHelper.getInstance().requestData(windCode, startTime, endTime, new BenchmarkCallback(this));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys go to managersView only while it is the current tab view. Returning false otherwise
		// leaves the event unconsumed.
		if (currentView == managersView) {
			return managersView.onKeyDown(keyCode, event);
		}
		return false;
	}

	final void refreshRates() {
		// Re-stamps rateRequestId before sending, the same as show does.
		rateRequestId = "" + System.currentTimeMillis();
		fundManager.requestRates(rateRequestId, new RateCallback(this));
	}

	final void refreshNetValue() {
		infoRequestId = "" + System.currentTimeMillis();
		fundManager.requestInfo(infoRequestId, new InfoCallback(this));
	}

	/** 请求经理 */
	final void refreshManagers() {
		managerRequestId = "" + System.currentTimeMillis();
		fundManager.requestManagers(managerRequestId, new ManagersCallback(this));
	}

	static String formatPercent(String value) {
		// Null or empty values, and anything Double.parseDouble rejects, give "--". Values are not
		// multiplied by 100, so "3.456" is fixed to two decimals by DecimalRounder and followed by
		// %.
		if (TextUtils.isEmpty(value)) {
			return "--";
		}
		try {
			double rate = Double.parseDouble(value);
			return DecimalRounder.formatFixed(rate, 2) + "%";
		} catch (Exception e) {
			e.printStackTrace();
			return "--";
		}
	}

	@Override
	public void baseDispose() {
		// destroyed is set first, so callbacks still on their way skip their widget updates once
		// the requests are cancelled.
		destroyed = true;
		if (fundManager != null)
			fundManager.cancelRequests();
		if (yieldCurveView != null)
			yieldCurveView.setDrawingCacheEnabled(false);
	}

	@Override
	public void setViewDelegate(ViewDelegate delegate) {
		super.setViewDelegate(delegate);
		viewDelegate = delegate;
		// The listener is registered on every non-null delegate. Data is pushed at once only if
		// more than one load has happened, so a delegate attached late still receives fundInfo.
		if (viewDelegate != null) {
			viewDelegate.setEventListener(viewListener);
		}
		if (viewDelegate != null&& loadCount > 1) {
			viewDelegate.setData(fundInfo);
		}
	}

	@Override
	public boolean needBottomView() {
		return true;
	}

}
