/*
 * Builds and drives a scrolling detail screen for one internet-finance product, with yield
 * figures, a yield curve with period tabs, and expandable description rows. init inflates the
 * layout and wires the click handlers and the tab bar. show then resets the header, creates or
 * retargets the BrokageManager for the current code and sets up pull-to-refresh. So init must run
 * before show, and show before requestTrend, which needs that manager. Trend queries go through
 * BrokageManager.queryTrend and report to a TrendDataCallback bound to this view, while the
 * constructor-built delegate listener is handed on in setViewDelegate and dropped in baseDispose.
 */
package wind.engine.f5.internet;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import app.config.ScreenMetricsHelper;
import common.date.DateUtil;
import net.zenmenia.format.DecimalRounder;
import ui.pulltorefresh.PullToRefreshBase;
import ui.pulltorefresh.PullToRefreshScrollView;

import wind.deposit.R;
import wind.engine.common.view.EllipsizingTextView;
import wind.engine.common.view.chart.YieldCurveView;
import wind.engine.delegates.F5EventListener;
import wind.engine.delegates.ViewDelegate;
import wind.engine.f5.brokage.manage.BrokageManager;
import wind.engine.f5.fund.model.FundExponentData;
import wind.engine.f5.internet.manage.FinanceManager;
import wind.engine.f5.internet.model.InternetFinanceData;
import wind.engine.f5.internet.view.pickerview.FundsListView;
import wind.engine.view.ScrollTabView;
import wind.engine.view.base.CBaseView;

/**
 * 互联网金融头部视图
 */
public class InternetFinanceView extends CBaseView implements View.OnClickListener {

    /**
     * Read from getWindCode() once in init and reused on every later show, which passes it to the
     * BrokageManager.
     */
    private String windCode;

    private View contentView;
    private TextView titleView;

    PullToRefreshScrollView scrollView;
    private ImageView iconView;
    private TextView iconNameView;

    TextView percentView;

    TextView sevenDaysProfitView;

    TextView millionIncomeView;       //万元收益

    private TextView oneWeekRateView;//一周收益率

    private TextView sixMonthRateView;//6个月收益率
    private TextView oneMonthRateView;//1个月收益率
    private TextView oneYearRateView;//1年收益率
    private TextView threeMonthRateView;//3个月收益率
    private TextView yearProfitView;//年化利率

    ScrollTabView trendTabBar;
    YieldCurveView yieldCurveView;

    private TextView findMoreView;

    private EllipsizingTextView buyAmountDescription, buyBackAmountDescription, buyBackTimeDescription, interestBearingDescription, bankDescription;
    private ImageView buyAmountArrow, buyBackAmountArrow, buyBackTimeArrow, interestBearingArrow, bankArrow;


    /**
     * Each flag is true while its description shows all lines. Only onClick toggles them and show
     * does not reset them, so a row stays expanded across shows.
     */
    private boolean buyAmountExpanded, buyBackAmountExpanded, buyBackTimeExpanded, interestBearingExpanded, bankExpanded;

    private FundsListView fundsListView;
    LinearLayout moreInfoLayout;
    LinearLayout bottomParent;

    private ViewDelegate viewDelegate;

    /**
     * Tab titles for the last one month, three months and half year; their order matches the
     * period indexes 0 to 2 that requestTrend handles.
     */
    private String[] periodLabels = {"近一月", "近三月", "近半年"};
    /**
     * Reset to 0 on each show, matching the tab that init selects.
     */
    private int selectedPeriod = 0;
    String fundCode;

    //互联网金融展示数据
    InternetFinanceData internetFinanceData;

    /**
     * Cleared to null on each show.
     */
    FundExponentData financeData;

    //brokage 管理类
    BrokageManager brokageManager;

    private FinanceManager financeManager;

    /**
     * Builds delegateListener, which setViewDelegate passes to the delegate and baseDispose sets
     * to null. The three tasks are constructed with this view and are not stored in any field
     * here.
     */
    public InternetFinanceView(Context context) {
        super(context);
        new RefreshTask(this);
        new AccountHomeTask(this);
        new LogoutTask(this);
        delegateListener = new NextClickListener(this);

    }

    @Override
    public void init() {
        this.windCode = this.getWindCode();
        // Inflated with a null parent and attached further down with addView, so the layout root
        // gets FILL_PARENT in both directions from those params.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.internet_finance_info_screen, null);

        scrollView = (PullToRefreshScrollView) contentView.findViewById(R.id.internet_finance_scrollView);
        iconView = (ImageView) contentView.findViewById(R.id.internet_finance_icon);
        iconNameView = (TextView) contentView.findViewById(R.id.internet_finance_icon_name);

        percentView = (TextView) contentView.findViewById(R.id.percent);
        iconNameView = (TextView) contentView.findViewById(R.id.internet_finance_icon_name);
        iconView = (ImageView) contentView.findViewById(R.id.internet_finance_icon);

        sevenDaysProfitView = (TextView) contentView.findViewById(R.id.internet_finance_seven_days_profit);
        millionIncomeView = (TextView) contentView.findViewById(R.id.internet_finance_million_income);

        contentView.findViewById(R.id.internet_finance_beginningAmount);
        contentView.findViewById(R.id.internet_finance_interst_bearing);

        oneWeekRateView = (TextView) contentView.findViewById(R.id.internet_finance_1week_rate);
        sixMonthRateView = (TextView) contentView.findViewById(R.id.internet_finance_6month_rate);
        oneMonthRateView = (TextView) contentView.findViewById(R.id.internet_finance_1month_rate);
        oneYearRateView = (TextView) contentView.findViewById(R.id.internet_finance_1year_rate);
        threeMonthRateView = (TextView) contentView.findViewById(R.id.internet_finance_3month_rate);
        yearProfitView = (TextView) contentView.findViewById(R.id.internet_finance_year_profit);


        trendTabBar = (ScrollTabView) contentView.findViewById(R.id.internet_finance_trend_tabBar);
        yieldCurveView = (YieldCurveView) contentView.findViewById(R.id.internet_finance_yieldCurveView);

        findMoreView = (TextView) contentView.findViewById(R.id.internet_finance_find_more);

        buyAmountDescription = (EllipsizingTextView) contentView.findViewById(R.id.internet_finance_buy_amount_description);
        buyBackAmountDescription = (EllipsizingTextView) contentView.findViewById(R.id.internet_finance_buy_back_amount_description);
        buyBackTimeDescription = (EllipsizingTextView) contentView.findViewById(R.id.internet_finance_buy_back_time_description);
        interestBearingDescription = (EllipsizingTextView) contentView.findViewById(R.id.internet_finance_interest_bearing_description);
        bankDescription = (EllipsizingTextView) contentView.findViewById(R.id.internet_finance_bank_description);

        buyAmountArrow = (ImageView) contentView.findViewById(R.id.internet_finance_buy_amount_arrow);
        buyBackAmountArrow = (ImageView) contentView.findViewById(R.id.internet_finance_buy_back_amount_arrow);
        buyBackTimeArrow = (ImageView) contentView.findViewById(R.id.internet_finance_buy_back_time_arrow);
        interestBearingArrow = (ImageView) contentView.findViewById(R.id.internet_finance_interest_bearing_arrow);
        bankArrow = (ImageView) contentView.findViewById(R.id.internet_finance_bank_arrow);

        // This view receives all six clicks and onClick tells them apart by view id.
        findMoreView.setOnClickListener(this);
        buyAmountArrow.setOnClickListener(this);
        buyBackAmountArrow.setOnClickListener(this);
        buyBackTimeArrow.setOnClickListener(this);
        interestBearingArrow.setOnClickListener(this);
        bankArrow.setOnClickListener(this);


        // Copies periodLabels into a Vector for ScrollTabView and selects tab 0, the same index
        // that show later resets selectedPeriod to.
        Vector<String> tabItems = new Vector<>();
        int length = periodLabels.length;
        for (int i = 0; i < length; i++) {
            tabItems.add(periodLabels[i]);
        }
        trendTabBar.setTabItems(tabItems);
        trendTabBar.setTabListener(tabListener);
        trendTabBar.setSelectedTab(0);
        this.yieldCurveView.setScaleMode(1001);

        financeManager = new FinanceManager(contentView.getContext());

        // The funds list starts as GONE, so it takes no space in the layout.
        fundsListView = (FundsListView) contentView.findViewById(R.id.internet_finance_funds_listview);
        fundsListView.setVisibility(View.GONE);
        moreInfoLayout = (LinearLayout) contentView.findViewById(R.id.internet_finance_more_info_layout);
        bottomParent = (LinearLayout) contentView.findViewById(R.id.internet_finance_bottom_parent);

        addView(contentView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
    }

    @Override
    public void show() {
        super.show();
        // Copies the field set in init; if init has not run, the BrokageManager receives a null
        // code.
        String windCode = this.windCode;

        iconView.setImageDrawable(null);
        iconNameView.setText("");

        selectedPeriod = 0;
        financeData = null;


        // Created once and kept across shows; setTitleView reads the product name from it.
        if (internetFinanceData == null) internetFinanceData = new InternetFinanceData();

        // One manager is created on the first show and retargeted on later ones, so requestTrend's
        // queries follow the current code.
        if (brokageManager == null) {
            brokageManager = new BrokageManager(windCode);
        } else {
            brokageManager.setWindCode(windCode);
        }
        iconNameView.setText("--");
        iconView.setImageDrawable(null);

        scrollView.getLoadingLayoutProxy().setPullLabel("正在刷新");// 滑动时的label
        scrollView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新数据");// 刷新中的label
        scrollView.getLoadingLayoutProxy().setReleaseLabel("释放立即刷新");// 释放时的label
        // BOTH lets a refresh start from a pull at the top or at the bottom; a new listener is
        // installed on each show.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new ReenableTask(this));

        // The arrows are made visible on each show, but their images and the expanded flags keep
        // whatever onClick last set.
        buyAmountArrow.setVisibility(View.VISIBLE);
        buyBackAmountArrow.setVisibility(View.VISIBLE);
        buyBackTimeArrow.setVisibility(View.VISIBLE);
        interestBearingArrow.setVisibility(View.VISIBLE);
        bankArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public void sub(boolean bscroll) {

    }

    @Override
    public void unsub() {

    }

    @Override
    public void setTitleView(TextView lefttitle, TextView righttitle) {
        super.setTitleView(lefttitle, righttitle);
        if (righttitle != null) righttitle.setTextColor(Color.WHITE);

        if (lefttitle != null) {
            titleView = lefttitle;
            // The name is copied only if show has already created internetFinanceData.
            if (internetFinanceData != null) lefttitle.setText(internetFinanceData.name);
            lefttitle.setMaxLines(1);
            // Limits the title to four sixths of the screen width: with screenWidthPx 1080, 1080
            // << 2 is 4320 and 4320 / 6 is 720 px.
            lefttitle.setMaxWidth((ScreenMetricsHelper.screenWidthPx << 2) / 6);
        }
    }

    /**
     * Created during field initialisation, before the constructor body runs, and installed on the
     * tab bar in init.
     */
    private ScrollTabView.TabListener tabListener = new TrendTabListener(this);

    // 按所选区间（近一月/近三月/近半年）请求走势数据
    void requestTrend(int period) {
        // Requires brokageManager, so show must have run first. endDate is today as yyyyMMdd in
        // the default time zone. The start date comes from DateUtil.getDateByMonthOffset with -1,
        // -3 or -6 for periods 0, 1 and 2, and any other period sends no query. The one-month
        // range uses label step 2 and the longer ranges use step 1. All three query fundCode with
        // "D" and an empty argument, and a new TrendDataCallback receives the result.
        String endDate = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
        switch (period) {
            case 0: {
                yieldCurveView.setLabelStep(2);
                String startDate = DateUtil.getDateByMonthOffset(-1, "yyyyMMdd");
                brokageManager.queryTrend(fundCode, startDate, endDate, "D", "", new TrendDataCallback(this));
                break;
            }
            case 1: {
                yieldCurveView.setLabelStep(1);
                String startDate = DateUtil.getDateByMonthOffset(-3, "yyyyMMdd");
                brokageManager.queryTrend(fundCode, startDate, endDate, "D", "", new TrendDataCallback(this));
                break;
            }
            case 2: {
                yieldCurveView.setLabelStep(1);
                String startDate = DateUtil.getDateByMonthOffset(-6, "yyyyMMdd");
                brokageManager.queryTrend(fundCode, startDate, endDate, "D", "", new TrendDataCallback(this));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Built in the constructor, handed to the delegate in setViewDelegate and set to null in
     * baseDispose.
     */
    private F5EventListener delegateListener;

    @Override
    public void onClick(View view) {
        // Each arrow toggles its own description between unlimited lines and 3 lines, showing
        // span_up_arrow when expanded and span_down_arrow when collapsed. For example, two taps on
        // bankArrow leave bankDescription at 3 lines and bankExpanded false.
        if (view.getId() == R.id.internet_finance_find_more) {    // 找相关
            if (internetFinanceData != null) {
            }
        } else if (view.getId() == R.id.internet_finance_buy_amount_arrow) {    // 认购起点
            if (!buyAmountExpanded) {
                buyAmountDescription.setMaxLines(Integer.MAX_VALUE);
                buyAmountExpanded = true;
                buyAmountArrow.setImageResource(R.drawable.span_up_arrow);
            } else {
                buyAmountDescription.setMaxLines(3);
                buyAmountExpanded = false;
                buyAmountArrow.setImageResource(R.drawable.span_down_arrow);
            }
        } else if (view.getId() == R.id.internet_finance_buy_back_amount_arrow) { // 赎回起点
            if (!buyBackAmountExpanded) {
                buyBackAmountDescription.setMaxLines(Integer.MAX_VALUE);
                buyBackAmountExpanded = true;
                buyBackAmountArrow.setImageResource(R.drawable.span_up_arrow);
            } else {
                buyBackAmountDescription.setMaxLines(3);
                buyBackAmountExpanded = false;
                buyBackAmountArrow.setImageResource(R.drawable.span_down_arrow);
            }
        } else if (view.getId() == R.id.internet_finance_buy_back_time_arrow) { // 到账时间
            if (!buyBackTimeExpanded) {
                buyBackTimeDescription.setMaxLines(Integer.MAX_VALUE);
                buyBackTimeExpanded = true;
                buyBackTimeArrow.setImageResource(R.drawable.span_up_arrow);
            } else {
                buyBackTimeDescription.setMaxLines(3);
                buyBackTimeExpanded = false;
                buyBackTimeArrow.setImageResource(R.drawable.span_down_arrow);
            }
        } else if (view.getId() == R.id.internet_finance_interest_bearing_arrow) {            // 计息规则
            if (!interestBearingExpanded) {
                interestBearingDescription.setMaxLines(Integer.MAX_VALUE);
                interestBearingExpanded = true;
                interestBearingArrow.setImageResource(R.drawable.span_up_arrow);
            } else {
                interestBearingDescription.setMaxLines(3);
                interestBearingExpanded = false;
                interestBearingArrow.setImageResource(R.drawable.span_down_arrow);
            }
        } else if (view.getId() == R.id.internet_finance_bank_arrow) {            // 可投资银行
            if (!bankExpanded) {
                bankDescription.setMaxLines(Integer.MAX_VALUE);
                bankExpanded = true;
                bankArrow.setImageResource(R.drawable.span_up_arrow);
            } else {
                bankDescription.setMaxLines(3);
                bankExpanded = false;
                bankArrow.setImageResource(R.drawable.span_down_arrow);
            }
        }
    }

    @Override
    public boolean needBottomView() {
        return false;
    }

    @Override
    public void baseDispose() {
        // The null checks cover a dispose call made before init created the manager and the chart.
        if (financeManager != null) {
            financeManager.release();
        }
        delegateListener = null;
        if (yieldCurveView != null) {
            yieldCurveView.setDrawingCacheEnabled(false);
        }
    }

    /**
     * data must be non-null. When exponentRate is null nothing is updated, yearProfitView included,
     * even though yearEarnings sits outside exponentRate. A missing or unparsable rate shows as
     * "--%".
     */
    public final void showExponentRates(FundExponentData data) {
        if (data.exponentRate != null) {

            oneWeekRateView.setText(formatRate(data.exponentRate.oneWeek) + "%");
            oneMonthRateView.setText(formatRate(data.exponentRate.oneMonth) + "%");
            threeMonthRateView.setText(formatRate(data.exponentRate.threeMonth) + "%");
            sixMonthRateView.setText(formatRate(data.exponentRate.sixMonth) + "%");
            oneYearRateView.setText(formatRate(data.exponentRate.oneYear) + "%");

            yearProfitView.setText(formatRate(data.yearEarnings) + "%");
        }
    }

    /**
     * rate starts as "--" and keeps that value when the input is null or empty, or when parsing
     * throws, since the exception is only printed. For example "abc" yields "--", while "2.5"
     * yields DecimalRounder.round(2.5, 2).
     */
    private static String formatRate(String r) {
        String rate = "--";
        if (TextUtils.isEmpty(r)) return rate;
        try {
            rate = DecimalRounder.round(Double.parseDouble(r), 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rate;
    }

    @Override
    public void setViewDelegate(ViewDelegate delegate) {
        // delegate must be non-null. After baseDispose, delegateListener is null, so a later call
        // registers null as the event listener.
        viewDelegate = delegate;
        delegate.setEventListener(delegateListener);
        ViewDelegate viewDelegate = this.viewDelegate;
    }
}
