/*
 * Shows the detail screen for one product, identified by the "windcode" intent extra, and keeps
 * the "title" extra as its cache key. onCreate wires the views and picks the curve end date from
 * the weekday. It then either binds a WindTreasure cached in DepositDB (refreshed less than five
 * minutes ago) or shows a progress bar and requests fresh data from RecommendManager. The period
 * tabs drive switchPeriod, which asks FundRequestManager for a yield curve and a benchmark index
 * curve over the chosen range. handleMessage turns scroll messages into title padding changes, and
 * the share and deposit buttons open a share dialog or start a trade, with a login step first when
 * the user is anonymous. The fields fund, windCode, endDate and fundManager are shared by these
 * paths, so onCreate must set them before any curve is loaded.
 */
package wind.deposit.bussiness.recommend.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformActionListener;

import database.orm.model.HistoryValue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import util.DensityUtil;
import app.core.AppConfig;
import app.core.business.assets.util.DateUtil;
import callback.MessageHandlerCallback;
import net.zenmenia.format.DecimalRounder;
import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.interconnect.login.activity.LoginActivity;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.bussiness.interconnect.view.ShareDialog;
import wind.deposit.bussiness.recommend.listener.ScrollViewListener;
import wind.deposit.bussiness.recommend.manager.RecommendManager;
import wind.deposit.bussiness.recommend.model.ProfitFilterItem;
import wind.deposit.bussiness.recommend.model.SellingPoints;
import wind.deposit.bussiness.recommend.model.WindTreasure;
import wind.deposit.bussiness.recommend.view.ObservableScrollView;
import wind.deposit.db.DepositDB;
import app.session2.SessionManager;
import wind.deposit.windtrade.TradeConfig;
import wind.engine.common.view.chart.AssetConfigurationView;
import wind.engine.common.view.chart.YieldCurveView;
import wind.engine.f5.fund.manage.FundRequestManager;
import wind.engine.view.ScrollTabView;

/**
 * 随心购 详情页
 */
public class RecommendDetailActivity extends BaseFundActivity implements View.OnClickListener{
	
	/**
	 * 关联按钮
	 */
	private LinearLayout moreLayout;
	/**
	 * 关联布局
	 */
	private LinearLayout moreInfoLayout;
	/**
	 * 收益走势切换
	 */
	private ScrollTabView tabBar;
	private TextView titleView;
	private TextView shareView;
	private ImageView backView;
	/**
	 * 增长率
	 */
	private TextView annualizedYieldView;
	/**
	 * 滑动层
	 */
	private ObservableScrollView scrollView;
	/**
	 * 收益走势
	 */
	YieldCurveView yieldCurveView;
	/**
	 * 资产配置
	 */
	AssetConfigurationView assetConfigView;
	/**
	 * 随心购
	 */
	private ImageView depositView;
	
	private TextView newUserAwardView;
	/**
	 * 手续费
	 */
	private TextView handlingChargeView;
	private TextView hotSaleView;
	/**
	 * 购买状态
	 */
	private TextView buyStateView;
	/**
	 * 单位收益
	 */
	private TextView unitYieldView;
	/**
	 * 发行机构
	 */
	private TextView organizationView;
	/**
	 * 风险
	 */
	private TextView riskView;
	/**
	 * 产品名称
	 */
	private TextView productNameView;
	/**
	 * 产品代码
	 */
	private TextView productCodeView;
	/**
	 * 全称
	 */
	private TextView fullNameView;
	
	private TextView percentView;
	/**
	 * 起始金额
	 */
	private TextView startMoneyView;
	/**
	 * 赎回到账时间
	 */
	private TextView redeemDateView;
	
	private TextView beforeThreeTextView;
	private TextView beforeThreeView;
	
	private TextView behindThreeTextView;
	private TextView behindThreeView;
	
	private TextView holidayTextView;
	private TextView holidayView;
	
	/**
	 * Tab labels, in the same order as the indices that switchPeriod handles (0 = one month
	 * through 3 = since inception).
	 */
	private String[] periodNames = new String[] {"近1月", "近3月", "近1年", "成立至今"};
	String title = "";
	int selectedPeriod = 0;
	/**
	 * 业务管理
	 */
	private FundRequestManager fundManager;
	/**
	 * 滚动监听
	 */
	private ScrollViewListener scrollListener = new DetailScrollListener(this);
	
	/************************ 外部接收属性 ******************************/
	String windCode;
	WindTreasure fund;
	/**
	 * endDate is filled in onCreate as a yyyyMMdd string. resolveDate reads startDate only as a
	 * lower bound for curve start dates.
	 */
	String startDate, endDate; //开始时间，结束时间
	int currentTab = -1;
	/**
	 * Pixel value of 30dp, set in onCreate. handleMessage subtracts it from scroll offsets before
	 * scaling them into title padding.
	 */
	int scrollBase;
	/*****************************************************************/
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		// The layout must be set before any findViewById call below; otherwise they all return
		// null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_info_screen);
		navigationBar.setVisibility(View.GONE);
		Intent intent = getIntent();
		if(intent != null){
			windCode = intent.getStringExtra("windcode");
			title = intent.getStringExtra("title");
		}
		
		scrollBase = DensityUtil.dpToPx(30);
		// 标题头部
		titleView = (TextView)findViewById(R.id.tv_title);
		shareView = (TextView)findViewById(R.id.tv_share);
		shareView.setOnClickListener(this);
		backView = (ImageView)findViewById(R.id.iv_back);
		// 使用动态的图片大小，保证图片的居中对齐
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppConfig.screenHeight / 11 * 7 / 10,
				AppConfig.screenHeight / 11 * 7 / 10);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.setMargins(DensityUtil.dpToPx(8), 0, 0, 0);
		backView.setLayoutParams(layoutParams);
		backView.setOnClickListener(this);
		
		// 主标题模块
		productNameView = (TextView)findViewById(R.id.product_name);
		productCodeView = (TextView)findViewById(R.id.product_code);
		annualizedYieldView = (TextView)findViewById(R.id.tv_AnnualizedYield);
		newUserAwardView = (TextView)findViewById(R.id.new_user_award);
		
		handlingChargeView = (TextView)findViewById(R.id.handling_charge);
		hotSaleView = (TextView)findViewById(R.id.tv_hotsale);
		buyStateView = (TextView)findViewById(R.id.tv_buystate);
		// 重要指标模块
		organizationView = (TextView)findViewById(R.id.tv_organization);
		unitYieldView = (TextView)findViewById(R.id.tv_unityield);
		startMoneyView = (TextView)findViewById(R.id.tv_startmoney);
		redeemDateView = (TextView)findViewById(R.id.tv_redeemdate);
		riskView = (TextView)findViewById(R.id.tv_risk);
		// 产品信息模块
		fullNameView = (TextView)findViewById(R.id.product_fullname);
		percentView = (TextView)findViewById(R.id.tv_percent);
		findViewById(R.id.tv_deposittime);
		beforeThreeTextView = (TextView)findViewById(R.id.tv_before_three_text);
		beforeThreeView = (TextView)findViewById(R.id.tv_before_three);
		behindThreeTextView = (TextView)findViewById(R.id.tv_behand_three_text);
		behindThreeView = (TextView)findViewById(R.id.tv_behand_three);
		holidayTextView = (TextView)findViewById(R.id.tv_holiday_text);
		holidayView = (TextView)findViewById(R.id.tv_holiday);
		
		defaultPicView = (ImageView)findViewById(R.id.iv_default_pic);
		//随心购
		depositView = (ImageView)findViewById(R.id.iv_deposit);
		depositView.setOnClickListener(this);
		// 主滚动
		scrollView = (ObservableScrollView)findViewById(R.id.recommend_scrollView);
		scrollView.setOnScrollListener(scrollListener);
		yieldCurveView = (YieldCurveView)findViewById(R.id.yieldCurveView);
		//资产配置
		assetConfigView = (AssetConfigurationView)findViewById(R.id.assetconfiggurationview);
		// 历史收益--Tab切换
		tabBar = (ScrollTabView)findViewById(R.id.trend_tabBar);
		//关联按钮
		moreInfoLayout = (LinearLayout)findViewById(R.id.fund_more_info_layout);
		moreLayout = (LinearLayout)findViewById(R.id.lin_more);
		
		// 切换历史收益选择区间
		Vector<String> names = new Vector<String>();
		for(String periodName : periodNames){
			names.add(periodName);
		}
		tabBar.setTitles(names);
		tabBar.setTouchListener(tabTouchListener);
		tabBar.reset(selectedPeriod);
		// 默认与近1月相同
		yieldCurveView.setPeriod(2);
		Calendar calendar = Calendar.getInstance();
		// Calendar numbers Sunday as 1 through Saturday as 7. These lines renumber the days Monday
		// = 1 through Sunday = 7, so the checks below read as ISO weekdays.
		int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
		if (day_of_week == 1){
			day_of_week = 7;
		}else{
			day_of_week -= 1;
		}
		// The end date steps back to the latest weekday. Tuesday to Saturday use yesterday, Sunday
		// goes back 2 days to Friday, and Monday goes back 3 days to Friday.
		if(day_of_week == 2 
			|| day_of_week == 3 
			|| day_of_week == 4 
			|| day_of_week == 5
			|| day_of_week == 6){// 周二到周六，endDate默认前一天
			endDate = DateUtil.daysFromNow(-1,"yyyyMMdd");
		}else if(day_of_week == 7){
			endDate = DateUtil.daysFromNow(-2,"yyyyMMdd");
		}else if(day_of_week == 1){
			endDate = DateUtil.daysFromNow(-3,"yyyyMMdd");
		}else{
			endDate = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
		}
		
		moreInfoLayout.setVisibility(View.GONE);
		moreLayout.setVisibility(View.VISIBLE);
		
		// 查询最近的一次
		fund = new WindTreasure();
		fund.windCode = windCode;
		if(fundManager == null){
			fundManager = new FundRequestManager(windCode);
		}else{
			fundManager.setWindCode(windCode);
		}
		// The cache is keyed by the two fixed numbers and the intent title, the same keys
		// saveTreasure writes. A missing or empty list means nothing is cached.
		List<?> treasures = DepositDB.getInstance().queryHistoryValue2(136, 137, title);
		WindTreasure cachedFund;
		if(treasures != null && treasures.size() != 0){
			cachedFund = (WindTreasure)treasures.get(0);
		}else{
			cachedFund = null;
		}
		boolean needReurl = false;
		if(cachedFund != null){
			HistoryValue historyValue = DepositDB.getInstance().queryHistoryValue(136, 137, title);
			if(historyValue != null){
				long _updatetime = DateUtil.parseTime(historyValue._updatetime,"yyyy-MM-dd HH:mm:ss");
				long currentTime = System.currentTimeMillis();
				// Elapsed time in whole minutes, truncated by integer division. 299,999 ms gives
				// 4, so the cached copy is used. 300,000 ms gives 5, so a refresh is requested.
				long difference = (currentTime - _updatetime) / (1000 * 60);
				// 相差超过5分钟
				if(difference < 5){
					needReurl = false;// 产品信息不需要更新
				}else{
					needReurl = true;// 产品信息需要更新
				}
				if(needReurl){
					// Each of the three request paths shows a progress bar first. handleMessage
					// closes it on the next message it receives.
					openProgressBar(false);
					RecommendManager.getInstance().requestFundInfo(windCode, new ReenableTask(this));
				}else{
					fund = cachedFund;
					bindTreasure(cachedFund);
				}
			}else{// 没有缓存时间，请求数据
				openProgressBar(false);
				RecommendManager.getInstance().requestFundInfo(windCode, new ReenableTask(this));
			}
		}else{// 数据库没有数据，请求数据
			openProgressBar(false);
			RecommendManager.getInstance().requestFundInfo(windCode, new ReenableTask(this));
		}
		// 收益走势默认是近一个月
		tabBar.setSelectedIndex(0);
		String currentDate = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
		// The detail request always runs with today's date, whether the product info came from the
		// cache or from the network.
		fundManager.requestFundDetail(currentDate, "", new FundDetailCallback(this));
	}
	
	/**
	 * 计算年份
	 */
	private static int yearsSince(String startDate){
		if(TextUtils.isEmpty(startDate) || "--".equals(startDate)){
			return 0;
		}
		Calendar calendar = Calendar.getInstance();
		int currentYear = calendar.get(Calendar.YEAR);
		int startYear = 0;
		try{
			startYear = Integer.parseInt(startDate.substring(0, 4));
		}catch(Exception e){
			return 0;
		}
		return currentYear - startYear;
	}
	
	/**
	 * 解析开始时间
	 */
	private String resolveDate(String date){
		if(!TextUtils.isEmpty(startDate) && !"--".equalsIgnoreCase(startDate)
				&& DateUtil.compareDates(date,stripDashes(startDate),"yyyyMMdd") < 0){
			date = stripDashes(startDate);
		}
		return date;
	}
	
	/**
	 * 加载收益走势
	 */
	final void loadYieldCurve(String code, String startDate, String endDate, String period){
		if(fund != null){
			boolean needNafv = fund.isCurrencyFund();
			if(needNafv){
				yieldCurveView.setScaleMode(1001);
			}else{
				yieldCurveView.setScaleMode(1000);
			}
			fundManager.requestYieldCurve(needNafv, code, startDate, endDate, period, "", new AccountHomeTask(this));
		}
	}
	
	/**
	 * 加载大盘指数
	 */
	final void loadIndexCurve(String code, String startDate, String endDate, String period){
		// Requests the index curve when fund is null or is not a currency fund. For currency funds
		// no benchmark line is loaded.
		if(fund == null || !fund.isCurrencyFund()){// 货币基金没有大盘指数
			fundManager.requestIndexCurve(code, startDate, endDate, period, "", new CurrencyFundCallback(this));
		}
	}
	
	/**
	 * 消息处理
	 */
	@Override
	public final void handleMessage(Message msg){
		// The base class handles the message first. The progress bar is then closed for every
		// message, scroll messages included.
		super.handleMessage(msg);
		closeProgressBar();
		switch(msg.what){
		case 144:// 上滑
		{
			titlePaddingBase = DensityUtil.dpToPx(30);
			// Integer division by 8 damps the scroll offset. With scrollBase 90 px and arg1 130,
			// num is 5 and titlePadding drops by 5. Once padding reaches 0 or below it is pinned
			// to 0.
			int num = (msg.arg1 - scrollBase) / 8;
			titlePadding = titlePadding - num;
			if(fund != null && !TextUtils.isEmpty(fund.name)){
				titleView.setText(fund.name);
				if(titlePadding <= 0){
					titleView.setPadding(0, 0, 0, 0);
				}else{
					titleView.setPadding(0, titlePadding, 0, 0);
				}
			}
			// titleShown lets scroll-down messages adjust the title only after at least one
			// scroll-up has happened.
			titleShown = true;
		}
			break;
		case 145:// 下滑
			titlePadding = DensityUtil.dpToPx(30);
			// Scrolling down resets titlePadding to 30dp and pushes titlePaddingBase back up by
			// (scrollBase - |arg1|)/8. Once the offset reaches 0 or below, the title text is
			// cleared.
			int num = (scrollBase - Math.abs(msg.arg1)) / 8;
			titlePaddingBase = titlePaddingBase + num;
			if(titleShown){
				if(fund != null && !TextUtils.isEmpty(fund.name)){
					titleView.setPadding(0, titlePaddingBase, 0, 0);
					titleView.setText(fund.name);
					if(msg.arg1 <= 0){
						titleView.setText("");
					}
				}
			}
			break;
		}
	}
	
	/**
	 * Copies a WindTreasure into the views. Most text fields fall back to "--" when empty. A null
	 * bean leaves every view unchanged.
	 */
	void bindTreasure(WindTreasure fundBean){
		if(fundBean != null){
			//主标题模块
			if(TextUtils.isEmpty(fundBean.name)){
				productNameView.setText("--");
			}else{
				productNameView.setText(fundBean.name);
			}
			if(TextUtils.isEmpty(fundBean.windCode)){
				productCodeView.setText("--");
			}else{
				String windCode = fundBean.windCode;
				// A ".of" suffix, matched case-insensitively, is cut off for display. "000001.OF"
				// becomes "000001".
				if(windCode != null && windCode.toLowerCase().endsWith(".of")){
					windCode = windCode.substring(0, windCode.length() - 3);
				}else if(windCode == null){
					windCode = "";
				}
				productCodeView.setText(windCode);
			}
			if(TextUtils.isEmpty(fundBean.mmfAnnualizedyield)){
				annualizedYieldView.setText("--");
				percentView.setVisibility(View.GONE);
			}else{
				try{
					// The percent sign is visible only when the yield parses as a float. Any parse
					// failure shows "--" and hides the sign.
					String text = DecimalRounder.formatFloat(Float.parseFloat(fundBean.mmfAnnualizedyield), 2);
					annualizedYieldView.setText(text);
					percentView.setVisibility(View.VISIBLE);
				}catch(Exception e){
					percentView.setVisibility(View.GONE);
					annualizedYieldView.setText("--");
				}
			}
			if(TextUtils.isEmpty(fundBean.isRecommend) 
					|| "0".equalsIgnoreCase(fundBean.isRecommend)){
				newUserAwardView.setVisibility(View.GONE);
			}else{
				newUserAwardView.setVisibility(View.GONE);
			}
			// Selling points map by position: index 0 to handling charge, 1 to hot sale, 2 to buy
			// state. Missing or null entries leave the layout's own text in place.
			if(fundBean.SellingPointList != null){
				if(fundBean.SellingPointList != null && fundBean.SellingPointList.size() > 0){
					List<SellingPoints> sellingPointItem = fundBean.SellingPointList;
					if(sellingPointItem.get(0) != null){
						handlingChargeView.setText(sellingPointItem.get(0).SellingPointItem);
					}
					if(sellingPointItem.size() > 1){
						if(sellingPointItem.get(1) != null){
							hotSaleView.setText(sellingPointItem.get(1).SellingPointItem);
						}
					}
					if(sellingPointItem.size() > 2){
						if(sellingPointItem.get(2) != null){
							buyStateView.setText(sellingPointItem.get(2).SellingPointItem);
						}
					}
				}
			}
			//重要指标
			if(TextUtils.isEmpty(fundBean.fundFullName)){
				fullNameView.setText("--");
			}else{
				fullNameView.setText(fundBean.fundFullName);
			}
			if(TextUtils.isEmpty(fundBean.issueOrganization)){
				organizationView.setText("--");
			}else{
				organizationView.setText(fundBean.issueOrganization);
			}
			if(TextUtils.isEmpty(fundBean.mmfUnityield)){
				unitYieldView.setText("--");
			}else{
				try{
					// Unit yield is shown with 4 digits and the 元 suffix. An unparsable value
					// falls back to "--".
					String text = DecimalRounder.formatFloat(Float.parseFloat(fundBean.mmfUnityield), 4);
					unitYieldView.setText(text + "元");
				}catch(Exception e){
					unitYieldView.setText("--");
				}
			}
			if(TextUtils.isEmpty(fundBean.purchaseMin)){
				startMoneyView.setText("--");
			}else{
				startMoneyView.setText(fundBean.purchaseMin);
			}
			// An empty redeem period leaves whatever text the layout already holds, with no "--"
			// fallback.
			if(!TextUtils.isEmpty(fundBean.redeemDays)){
				redeemDateView.setText(fundBean.redeemDays);
			}
			if(TextUtils.isEmpty(fundBean.riskLevel) || "--".equalsIgnoreCase(fundBean.riskLevel)){
				riskView.setText("--");
			}else{
				riskView.setText(fundBean.riskLevel);
			}
			
			//产品信息
			if(fundBean.profitFilterList != null && fundBean.profitFilterList.size() > 0){
				List<ProfitFilterItem> profitFilterListItem = fundBean.profitFilterList;
				// The rows are filled only when at least three items exist. A list with one or two
				// items leaves the views as they were, since the "--" branch runs only for a null
				// or empty list.
				if(profitFilterListItem != null && profitFilterListItem.size() > 2){
					beforeThreeTextView.setText(profitFilterListItem.get(0).purchaseDate);
					beforeThreeView.setText(profitFilterListItem.get(0).profitDate);
					behindThreeTextView.setText(profitFilterListItem.get(1).purchaseDate);
					behindThreeView.setText(profitFilterListItem.get(1).profitDate);
					holidayTextView.setText(profitFilterListItem.get(2).purchaseDate);
					holidayView.setText(profitFilterListItem.get(2).profitDate);
				}
			}else{
				beforeThreeTextView.setText("--");
				beforeThreeView.setText("--");
				behindThreeTextView.setText("--");
				behindThreeView.setText("--");
				holidayTextView.setText("--");
				holidayView.setText("--");
			}
		}
	}
	
	/**
	 * 消除"-"字段，不含"-"时返回空串
	 */
	static String stripDashes(String date){
		if(TextUtils.isEmpty(date) || "--".equalsIgnoreCase(date)){
			return "";
		}else if(date.indexOf("-") != -1){
			return date.replaceAll("-", "");
		}
		return "";
	}
	
	/**
	 * Parses the yield as a double and formats it with 2 digits through DecimalRounder. Empty
	 * input or a parse failure returns "--".
	 */
	static String formatYield(String yield){
		if(TextUtils.isEmpty(yield)){
			yield = "--";
		}else{
			try{
				yield = DecimalRounder.formatDouble(Double.parseDouble(yield), 2);
			}catch(Exception e){
				e.printStackTrace();
				yield = "--";
			}
		}
		return yield;
	}
	
	/**
	 * 缓存产品信息
	 */
	void saveTreasure(WindTreasure treasure){
		if(treasure != null){
			List treasures = new ArrayList();
			if(treasures.size() > 0){
				treasures.clear();
			}
			treasures.add(treasure);
			DepositDB.getInstance().saveHistoryValue(136, 137, title, treasures);
		}
	}
	
	/**
	 * 检查是否可继续，当前始终可以
	 */
	boolean canProceed(boolean showTip){
		return true;
	}
	
	/**
	 * 切换收益走势区间
	 */
	void switchPeriod(int index){
		switch(index){
		case 0:
		{
			yieldCurveView.setPeriod(2);
			String date = DateUtil.monthsFromNow(-1, "yyyyMMdd");
			loadYieldCurve(windCode, resolveDate(date), endDate, "D");
			loadIndexCurve("000300.SH", resolveDate(date), endDate, "D");
		}
			break;
		case 1:
		{
			yieldCurveView.setPeriod(1);
			String date = DateUtil.monthsFromNow(-3, "yyyyMMdd");
			loadYieldCurve(windCode, resolveDate(date), endDate, "D");
			loadIndexCurve("000300.SH", resolveDate(date), endDate, "D");
		}
			break;
		case 2:
		{
			yieldCurveView.setPeriod(1);
			String date = DateUtil.monthsFromNow(-12, "yyyyMMdd");
			loadYieldCurve(windCode, resolveDate(date), endDate, "W");
			loadIndexCurve("000300.SH", resolveDate(date), endDate, "W");
		}
			break;
		case 3:// 成立至今
			if(fund != null && !TextUtils.isEmpty(fund.establishingDate)
					&& !"--".equalsIgnoreCase(fund.establishingDate)){
				yieldCurveView.setPeriod(1);
				String date = stripDashes(fund.establishingDate);
				String period;
				// Funds older than 5 calendar years by yearsSince are sampled monthly, others
				// weekly. Six years gives "M", five gives "W".
				if(yearsSince(fund.establishingDate) > 5){
					period = "M";
				}else{
					period = "W";
				}
				loadYieldCurve(windCode, date, endDate, period);
				loadIndexCurve("000300.SH", date, endDate, period);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 分享文字
	 */
	String buildShareText(String platform){
		// Returns null when no fund is set. A platform label not listed below, such as "互联",
		// yields an empty string. The labels must match those given to the share dialog in
		// onClick.
		if(fund == null){
			return null;
		}
		StringBuffer buffer = new StringBuffer();
		if(platform.equals("微信好友")){
			buffer.append("七日年化：").append(formatYield(fund.mmfAnnualizedyield)).append("%\n")
					.append("随存随取，远超活期\n")
					.append("零手续费，一分起存");
		}else if(platform.equals("分享到QQ")){
			buffer.append("七日年化：").append(formatYield(fund.mmfAnnualizedyield)).append("%");
		}else if(platform.equals("微信朋友圈")){
			buffer.append("星河财富向你推荐：").append(fund.name);
		}else if(platform.equals("新浪微博")){
			buffer.append("平民理财神器星河财富向你推荐,").append(fund.name).append("\n");
		}
		return buffer.toString();
	}
	
	/**
	 * Writes the bitmap as a PNG at quality 100 to a fixed file name under external storage,
	 * replacing any earlier file. On success sharePicPath holds its path. A compress failure sets
	 * it to null and returns false. The stream is closed in finally on every path.
	 */
	boolean saveBitmap(Bitmap bitmap){
		FileOutputStream fos = null;
		File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/xinghe/share");
		try{
			// 文件不存在，创建文件夹
			if(!directory.exists()){
				directory.mkdirs();
			}
			File file = new File(directory, "share_2014_8_7" + ".png");
			fos = new FileOutputStream(file);
			// 压缩位图
			if(bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)){
				sharePicPath = file.getAbsolutePath();
				return true;
			}
			sharePicPath = null;
		}catch(FileNotFoundException e){
			e.printStackTrace();
			return false;
		}finally{
			if(fos != null){
				try{
					fos.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// The callback fields are created with a reference to this activity. Clearing them when
		// the activity is destroyed drops that reference.
		shareCallback = null;
		scrollListener = null;
		platformListener = null;
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode,resultCode,data);
		if(requestCode == 24576 && resultCode == RESULT_OK){
			if(fund != null){
				TradeConfig.getInstance().startTrade(this,windCode,fund.name);
			}
		}else if(requestCode == 20480 && resultCode == RESULT_OK){
			if(fund != null){
				TradeConfig.getInstance().startTrade(this,windCode,fund.name);
			}
		}else if(requestCode == 20481 && resultCode == RESULT_OK){
			if(fund != null){
				TradeConfig.getInstance().startTrade(this,windCode,fund.name);
			}
		}else if(requestCode == 20483 && resultCode == RESULT_OK){
			if(fund != null){
				TradeConfig.getInstance().startTrade(this,windCode,fund.name);
			}
		}
	}
	
	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.iv_back:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.tv_share:
			// A showing dialog is dismissed and a new one is built on every tap. Each item holds
			// two drawable ids and the platform label that buildShareText matches on.
			if(shareDialog != null && shareDialog.isShowing()){
				shareDialog.dismiss();
			}
			shareDialog = new ShareDialog(this);
			List<Object[]> images = new ArrayList<Object[]>();
			images.add(new Object[] {R.drawable.wx_friend_icon,R.drawable.wx_friend_icon,"微信好友"});
			images.add(new Object[] {R.drawable.weixin_friend_icon,R.drawable.weixin_friend_icon,"微信朋友圈"});
			images.add(new Object[] {R.drawable.sinaweibo,R.drawable.sinaweibo,"新浪微博"});
			images.add(new Object[] {R.drawable.qq,R.drawable.qq,"分享到QQ"});
			images.add(new Object[] {R.drawable.share_friend,R.drawable.share_friend_fouse,"互联"});
			shareDialog.setItems(images);
			shareDialog.setCallback(shareCallback);
			break;
		case R.id.iv_deposit:
			UserInfo userInfo = SessionManager.getInstance().getUserInfo();
			// A null session user counts as not logged in, the same as an anonymous user. In that
			// case the login screen opens with code 24576, and onActivityResult starts the trade
			// after a successful login.
			boolean hasUserLogin = userInfo != null ? !userInfo.isAnonymousUser() : false;
			if(hasUserLogin){
				if(fund != null){
					TradeConfig.getInstance().startTrade(this,windCode,fund.name);
				}
			}else{
				startActivityForResult(new Intent(this,LoginActivity.class),24576);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 默认图片
	 */
	ImageView defaultPicView;
	/**
	 * Padding state for the scroll-driven title, in pixels and starting at 30dp. handleMessage
	 * updates it and reads titleShown.
	 */
	private int titlePadding = DensityUtil.dpToPx(30);
	private int titlePaddingBase = DensityUtil.dpToPx(30);
	private boolean titleShown = false;
	/**
	 * 分享titile
	 */
	String shareTitle = null;
	/**
	 * 进行分享
	 */
	private ShareDialog shareDialog;
	/**
	 * Set by saveBitmap to the saved PNG path, or null when compression fails.
	 */
	String sharePicPath = null;
	String shareContent;
	String shareExtra;
	/**
	 * 分享
	 */
	private MessageHandlerCallback shareCallback = new ShareCallback(this);
	/**
	 * These listeners are built at field initialisation with this activity, before onCreate runs.
	 * tabTouchListener is handed to the tab bar in onCreate.
	 */
	PlatformActionListener platformListener = new PlatformCallback(this);
	/**
	 * 历史收益
	 */
	private MessageHandlerCallback tabTouchListener = new NextClickListener(this);
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event){
		// For the back key, both press and release set RESULT_OK. The event still goes to the
		// superclass, so normal back handling continues.
		int keyCode = event.getKeyCode();
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			setResult(RESULT_OK);
			break;
		}
		return super.dispatchKeyEvent(event);
	}
}
