/*
 * Shows one finance product in a pull-to-refresh detail screen. init() inflates the layout, caches
 * every child view and attaches click and tab listeners, so it must run before show() or
 * bindProduct(). show() resets the profit label and load counter, creates or retargets a
 * FinanceManager for the code captured in init(), and asks it to load the product through a
 * ProductLoadCallback. bindProduct() fills the views, estimates income from amount, rate and days
 * with fallback values, and then requests comparison rates. showIncomeCompare() takes those same
 * three strings plus a list of ComparisonRate and feeds sorted rows to the income comparison
 * widget. onClick() expands or collapses four description blocks and opens the related-product
 * lists.
 */
package wind.engine.f5.finance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import callback.MessageHandlerCallback;
import app.config.ScreenMetricsHelper;
import net.zenmenia.format.DecimalRounder;
import ui.pulltorefresh.PullToRefreshBase;
import ui.pulltorefresh.PullToRefreshScrollView;

import wind.deposit.R;
import wind.engine.common.view.EllipsizingTextView;
import wind.engine.common.view.IncomeCompareView;
import wind.engine.delegates.ViewDelegate;
import wind.engine.f5.finance.manage.FinanceManager;
import wind.engine.f5.finance.manage.FinanceRequestHub;
import wind.engine.f5.finance.product.ComparisonRate;
import wind.engine.f5.finance.product.FinanceProduct;
import wind.engine.f5.fund.view.ChargeView;
import wind.engine.f5.fund.view.InvestmentView;
import wind.engine.f5.fund.view.ProfitView;
import wind.engine.view.ScrollTabView;
import wind.engine.view.base.CBaseView;

/**
 * Header views are filled by bindProduct(), and four description blocks toggle between three lines
 * and unlimited lines. A ViewDelegate receives the loaded product only once loadCount is above
 * zero.
 */
public class FinanceView extends CBaseView implements View.OnClickListener {

	
	/**
	 * Read once in init() and reused by every later show(), so the product code stays fixed for
	 * this view's lifetime.
	 */
	private String windCode;
	
	/**
	 * Created lazily by the first show() and reused afterwards. reload() and baseDispose() depend
	 * on it existing.
	 */
	private FinanceManager fm; 
	private PullToRefreshScrollView refreshScrollView;
    //产品名称
    private TextView headNameView;
    //银行名称
    private TextView bankView;

    //收益率
    private TextView profitView; 
    //期限
    private TextView consignDaysView;
    //区域
    private TextView regionValueView;
    //销售状态
    private TextView sellStatusView;
    //返本方式
    private TextView returnTypeView;
    //币种
    private TextView currencyView;
    //起始金额
    private TextView beginningAmountView;
    //银行小图标
    private ImageView bankIconView;
    //银行代码
    private String bankCode;
    
    //销售期与收益期
    private TextView cellRegionTimeView;
    private TextView incomeRegionTimeView;
    //收益对比
    private IncomeCompareView incomeCompareView;
    //购买金额
    private TextView purchaseMoneyView;
    //购买天数,期限
    private TextView purchaseTimeView;
    //应计收益
    private TextView accruedIncomeView;
    //最高年化
    private TextView topProfitView;
    
    //更多信息
    private LinearLayout moreInfoLayout;

    
    //更多信息和底部tab页
    private FrameLayout tabViewItem;
   //查看网点
    private RelativeLayout bankLocationLayout;
    //查看同期限挂牌图标
    private LinearLayout sameTermParent;
    
    private LinearLayout sameTermProductLayout;
    //查看本行其他理财
    private LinearLayout benhangProductLayout;
    
    
    //当前显示的tab页
	View currentTabView;
	//收益	
	private TextView breakevenRatioView;           //保证收益率
	private TextView payWayView;				   //支付方式
	EllipsizingTextView profitDescription;		   //收益说明	
	ImageView profitArrow;							//展开/收起箭头
	/**
	 * True while the profit description shows all its lines. onClick() flips it together with the
	 * arrow image and the max-line count, so all three stay in step.
	 */
	private boolean profitExpanded = false;
	//投资
	private TextView varietyView;                  //产品品种
	private TextView issuersView;                  //发行人
	private TextView hookView;                     //挂钩标的
	private TextView raiseMoneyView;              //计划发行规模
	EllipsizingTextView investmentDescription;
	ImageView investmentArrow;
	private boolean investmentExpanded = false;
	//收费
	EllipsizingTextView chargeDescription;
	ImageView chargeArrow;
	private boolean chargeExpanded = false;
	//提前终止
	EllipsizingTextView preStopDescription;
	ImageView preStopArrow;
	private boolean preStopExpanded = false;
	ScrollTabView tabView;
	ProfitView profitTab;
	InvestmentView investmentTab;
	ChargeView chargeTab;
	private String[] tabTitles = new String[]{"收益信息", "投资信息", "费用条款"};
    
    FinanceProduct product;
    TextView titleView;
	/**
	 * Reset to zero by show(). notifyDelegate() and setViewDelegate() only pass the product on
	 * while it is above zero.
	 */
	int loadCount = 0;
	
    /**
     * Whichever comes second, setViewDelegate() or notifyDelegate() after a load, is the call that
     * delivers the product.
     */
    ViewDelegate delegate;
    
    public FinanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public FinanceView(Context context) {
        super(context);
    }

    private View contentView;
    
    @Override
    public void init() {
    	windCode = getWindCode();
    	// Inflating with a null parent drops the layout's root parameters, so explicit
    	// MATCH_PARENT parameters are supplied when the view is added at the end of init().
    	contentView = LayoutInflater.from(getContext()).inflate(R.layout.single_finance, null);
    	refreshScrollView = (PullToRefreshScrollView)(contentView != null ? contentView.findViewById(R.id.single_finance_scrollview) : null);
        headNameView = (TextView)(contentView != null ? contentView.findViewById(R.id.single_finance_headname) : null);
        bankView = (TextView)(contentView != null ? contentView.findViewById(R.id.single_finance_bank) : null);
        profitView = (TextView)(contentView != null ? contentView.findViewById(R.id.single_finance_profit) : null);
        consignDaysView = (TextView)(contentView != null ? contentView.findViewById(R.id.single_finance_consignDays) : null);
        regionValueView = (TextView)(contentView != null ? contentView.findViewById(R.id.single_finance_region_value) : null);
        sellStatusView = (TextView)(contentView != null ? contentView.findViewById(R.id.single_finance_sellStatus) : null);
        returnTypeView = (TextView)(contentView != null ? contentView.findViewById(R.id.single_finance_returnType) : null);
        beginningAmountView = (TextView)(contentView != null ? contentView.findViewById(R.id.single_finance_beginningAmount) : null);
        currencyView = (TextView)(contentView != null ? contentView.findViewById(R.id.single_finance_currency) : null);
        bankIconView = (ImageView)(contentView != null ? contentView.findViewById(R.id.single_finance_bank_icon) : null);
        
        cellRegionTimeView = (TextView)(contentView != null ? contentView.findViewById(R.id.single_finance_cell_region_time) : null);
        incomeRegionTimeView = (TextView)(contentView != null ? contentView.findViewById(R.id.single_finance_income_region_time) : null);
        incomeCompareView = (IncomeCompareView)(contentView != null ? contentView.findViewById(R.id.ic_income) : null);
        purchaseMoneyView = (TextView)(contentView != null ? contentView.findViewById(R.id.single_finance_purchase_money) : null);
        purchaseTimeView = (TextView)(contentView != null ? contentView.findViewById(R.id.single_finance_purchase_time) : null);
        accruedIncomeView = (TextView)(contentView != null ? contentView.findViewById(R.id.single_finance_accrued_income) : null);
        topProfitView = (TextView)(contentView != null ? contentView.findViewById(R.id.single_finance_top_profit_value) : null);
       
        bankLocationLayout = (RelativeLayout)(contentView != null ? contentView.findViewById(R.id.single_finance_bank_location_layout) : null);
        // Listeners are attached straight to the found views, so the layout must contain these
        // ids; otherwise this throws a NullPointerException.
        bankLocationLayout.setOnClickListener(this);
        sameTermParent = (LinearLayout)(contentView != null ? contentView.findViewById(R.id.single_finance_same_term_product_parent) : null);
        
		sameTermProductLayout = (LinearLayout)(contentView != null ? contentView.findViewById(R.id.single_finance_same_term_product) :null);
		benhangProductLayout = (LinearLayout)(contentView != null ? contentView.findViewById(R.id.single_finance_benhang_product) :null);
		sameTermProductLayout.setOnClickListener(this);
		benhangProductLayout.setOnClickListener(this);
        
        tabView = (ScrollTabView)(contentView != null ? contentView.findViewById(R.id.single_finance_tab_view) : null);
        profitTab = (ProfitView)(contentView != null ? contentView.findViewById(R.id.single_finance_tab_first) : null);
        investmentTab = (InvestmentView)(contentView != null ? contentView.findViewById(R.id.single_finance_tab_second) : null);
        chargeTab = (ChargeView)(contentView != null ? contentView.findViewById(R.id.single_finance_tab_third) : null);
        // The profit tab is the one marked current before any tab is touched.
        currentTabView = profitTab;
        // ScrollTabView.setTitles takes a Vector, so the three fixed titles are copied into one in
        // array order.
        Vector<String> titles = new Vector<String>();
        for (int i = 0; i < tabTitles.length; i++) {
			titles.add(tabTitles[i]);
		}
        tabView.setTitles(titles);
        tabView.setTouchListener(tabListener);
        
        breakevenRatioView = (TextView)(contentView != null ? contentView.findViewById(R.id.single_finance_breakeven_ratio_value) : null);
        payWayView = (TextView)(contentView != null ? contentView.findViewById(R.id.single_finance_pay_way_value) : null);
        profitDescription = (EllipsizingTextView)(contentView != null ? contentView.findViewById(R.id.single_finance_profit_description) : null);
        varietyView = (TextView)(contentView != null ? contentView.findViewById(R.id.single_finance_veriaty_value) : null);
        issuersView = (TextView)(contentView != null ? contentView.findViewById(R.id.single_finance_issuers_value) : null);
        hookView = (TextView)(contentView != null ? contentView.findViewById(R.id.single_finance_hook_value) : null);
        raiseMoneyView = (TextView)(contentView != null ? contentView.findViewById(R.id.single_finance_plan_raise_money_value) : null);
        investmentDescription = (EllipsizingTextView)(contentView != null ? contentView.findViewById(R.id.single_finance_investment_description) : null);
        chargeDescription = (EllipsizingTextView)(contentView != null ? contentView.findViewById(R.id.single_finance_charge_description) : null);
        preStopDescription = (EllipsizingTextView)(contentView != null ? contentView.findViewById(R.id.single_finance_pre_stop_description) : null);
        profitArrow = (ImageView)(contentView != null ? contentView.findViewById(R.id.single_finance_profit_arrow) : null);
        profitArrow.setOnClickListener(this);
        investmentArrow = (ImageView)(contentView != null ? contentView.findViewById(R.id.single_finance_investment_arrow) : null);
        investmentArrow.setOnClickListener(this);
        chargeArrow = (ImageView)(contentView != null ? contentView.findViewById(R.id.single_finance_charge_arrow) : null);
        chargeArrow.setOnClickListener(this);
        preStopArrow = (ImageView)(contentView != null ? contentView.findViewById(R.id.single_finance_pre_stop_arrow) : null);
        preStopArrow.setOnClickListener(this);
        moreInfoLayout = (LinearLayout)(contentView != null ? contentView.findViewById(R.id.single_finance_more_info_layout) :null);
        tabViewItem = (FrameLayout)(contentView != null ? contentView.findViewById(R.id.single_finance_tab_view_item) : null);
        // Only after this call can findViewById on this view reach children such as the profit
        // percent label used by setProfitPercent().
        addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }
	
    private MessageHandlerCallback tabListener = new TabSwitchListener(this);
    
    @Override
    public void show() {
    	super.show();
    	String code = windCode;
    	// Passing null shows "--" in the neutral color until the product arrives, so values from
    	// an earlier showing do not linger.
    	setProfitPercent(null);
    	loadCount = 0;
        // Reuses one manager across repeated show() calls and only updates its code. A second
        // show() therefore does not build a new FinanceManager.
        if (fm == null) {
            fm = new FinanceManager(code);
        } else {
            fm.setWindCode(code);
        }
        refreshScrollView.getLoadingLayoutProxy().setPullLabel("正在刷新");
        refreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新数据");
        refreshScrollView.getLoadingLayoutProxy().setReleaseLabel("释放立即刷新");
        // BOTH enables pulling from the top and the bottom. Both directions go to the same
        // RefreshListener.
        refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshScrollView.setOnRefreshListener(new RefreshListener(this));
        fm.loadProduct("", new ProductLoadCallback(this));
        profitArrow.setVisibility(View.VISIBLE);
        investmentArrow.setVisibility(View.VISIBLE);
        chargeArrow.setVisibility(View.VISIBLE);
        preStopArrow.setVisibility(View.VISIBLE);
    }

    /**
     * Requires show() to have created fm first. Each call hands over a fresh ProductLoadCallback.
     */
    public final void reload() {
    	fm.loadProduct("", new ProductLoadCallback(this));
    }
    
    public final void bindProduct(FinanceProduct p) {

        this.product = p;
        String pName = p.name;
        if (pName != null && headNameView != null) {
            headNameView.setText(pName);
        }
        bankView.setText(p.bankName);
        
        bankCode = p.bankId;
        // A null bank id becomes an empty string, so the lookup below asks for "bank_" and falls
        // back to the default icon.
        String bankCodeTemp = (bankCode != null) ?  bankCode.toLowerCase() : "";
       
        
        // getIdentifier returns 0 when no drawable has that name. For example, bank id "ABC" looks
        // up bank_abc, and if it is absent the generic bank_default icon is used.
        int iconId= getResources().getIdentifier("bank_"+bankCodeTemp, "drawable", getContext().getPackageName());
        if(iconId != 0){
        	 bankIconView.setImageResource(iconId);
        }else{
			bankIconView.setImageResource(R.drawable.bank_default);
        }
        
        String productName = p.name;
		String productCode =p.code;
    
		if(titleView != null){
			titleView.setText(productName);
		}
		
        setProfitPercent(p.expectedProfit);
        returnTypeView.setText(p.getReturnType());
        currencyView.setText(p.currency);
        regionValueView.setText(p.region);
        String beginningMount = p.startAmount;
        // A missing start amount or the "--" placeholder is shown as is. Otherwise the amount is
        // converted to units of ten thousand: "50000" becomes "5万" and "15000" becomes "1.5万".
        if(TextUtils.isEmpty(beginningMount) || "--".equals(beginningMount)){
        	beginningAmountView.setText("--");
        }else{
        	String beginAmount = formatWan(beginningMount);
        	beginningAmountView.setText(beginAmount+"万");
        	beginningAmountView.setVisibility(View.VISIBLE);
        }
        String consignDaysNum = p.consignDays;
        String saveDays = "--";
		try{
			// Parses through float so values like "90.0" work. Zero, negative, empty or unparsable
			// values all leave "--", giving "--天".
			if(!TextUtils.isEmpty(consignDaysNum) && !TextUtils.equals("--", consignDaysNum)){
				int dayCount = (int)Float.parseFloat(consignDaysNum);
				if(dayCount > 0){
					saveDays = String.valueOf(dayCount);
				}
			}
		 }catch(Exception e){
				e.printStackTrace();
		 }
        consignDaysView.setText(saveDays+"天");
        sellStatusView.setText(p.getSellStatus());
        
        cellRegionTimeView.setText(p.sellStartDate +"~"+p.sellEndDate);
        incomeRegionTimeView.setText(p.incomeStartDate +"~"+p.incomeEndDate);
        String days = p.consignDays;
        String dayAmount = p.startAmount;
        String endowmentValue = p.expectedProfit;
        // These are the fallback parsers, not the display logic above. Unparsable days count as
        // 365 and the amount is floored at 100000, so the purchase box can show 365 days while the
        // term label shows "--天".
        int dayNum = parseDays(days);//天数
		float dal = parseAmount(dayAmount);
		float endowmentValueNum = parseFloatOrZero(endowmentValue);//收益率
		// Simple interest, treating the rate as a percentage over a 365-day year. Rate "4.5",
		// amount "50000" (raised to 100000) and 180 days give 4.5*0.01*100000*180/365 ≈ 2219.18.
		float income = endowmentValueNum*0.01f*dal*dayNum/365;//预期收益
        
	    //购买金额
		StringBuilder mySb = new StringBuilder();
		float purchaseMoney = dal/10000f;
		// A whole number of ten-thousands drops the ".0". Because parseAmount never returns below
		// 100000, this shows at least "10万".
		String msgStandard = purchaseMoney == (int)purchaseMoney? String.valueOf((int)purchaseMoney): String.valueOf(purchaseMoney);
		purchaseMoneyView.setText(mySb.append(msgStandard).append("万").toString());
		//投资天数
        purchaseTimeView.setText(String.valueOf(dayNum));
        //应计收益
        accruedIncomeView.setText(income >=1 ? String.valueOf(DecimalRounder.round(income, 0)) :String.valueOf(DecimalRounder.round(income, 2)));
        String profitEcho = p.breakevenRatio;
		// A null ratio is passed to setText unchanged, which a TextView shows as empty. Any
		// non-null value gets a percent sign, even "--".
		if (profitEcho != null) {
			profitEcho += "%";
		}
		breakevenRatioView.setText(profitEcho);
		String mSuperPOnlyT = "--";
		String momonul = p.topProfit;
		if(momonul != null){
			try{
				// Empty or unparsable top profit keeps "--". For example, "5.126" is passed to
				// DecimalRounder with 2 places and gets a "%" suffix.
				if(momonul.length() >0){
                  double value = Double.valueOf(momonul);
                  String realProfit = DecimalRounder.round(value, 2);
                  mSuperPOnlyT =  realProfit+"%";
				}
				
			 }catch(Exception e){
				 e.printStackTrace();
			 }
		}
		topProfitView.setText(mSuperPOnlyT);
		
		payWayView.setText(p.payWay);
		//收益说明
		String profitDescriptionT = p.profitDescription;
		// When there is no profit description, the view keeps whatever text it had and no
		// ellipsize listener is installed.
		if(profitDescriptionT != null && profitDescriptionT.length() > 0){
			profitDescription.setText(profitDescriptionT);
			profitDescription.setEllipsizeListener(new ProfitEllipsizeListener(this));
		}
		issuersView.setText(p.issuer);
		
		String hookEcho = p.hookTarget ;
		// An empty hook target leaves the view's existing text untouched rather than clearing it.
		if(hookEcho !=null && hookEcho.length() >0 ){
		  hookView.setText(p.hookTarget);
		}
		String planEcho = p.planRaiseAmount;
		String planText = "0.00亿";
		// A null or unparsable plan amount leaves the "0.00亿" placeholder, so a failed parse looks
		// the same as a zero amount.
		if(planEcho !=null){
			try{
				String planRaise = DecimalRounder.round(Double.valueOf(planEcho), 2);
				planText = planRaise+"亿";
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		raiseMoneyView.setText(planText);
		String varietyEchoT = p.variety;
		String vrsT = varietyEchoT;
		// Null, empty and "--" all show the no-data text. The same rule is used for the
		// investment, charge and pre-stop texts below.
		if(TextUtils.isEmpty(vrsT) || vrsT.equals("")||vrsT.equals("--")){
			vrsT = "暂无数据";
		}
		varietyView.setText(vrsT);
		//投资说明
		String investT = p.investmentDescription;
		String investValueT = investT;
		if(TextUtils.isEmpty(investT) || investT.equals("") || investT.equals("--")){
			investValueT = "暂无数据";
		}
		investmentDescription.setText(investValueT);
		// Unlike the profit block, this listener is always installed because the text is never
		// left empty.
		investmentDescription.setEllipsizeListener(new InvestmentEllipsizeListener(this));
		//费用条款
		String chargeTermT = p.chargeTerms ;
		String chargeValue =  chargeTermT;
		
		if(TextUtils.isEmpty(chargeTermT) ||chargeTermT.equals("") || chargeTermT.equals("--")){
			chargeValue = "暂无数据";
		}
		chargeDescription.setText(chargeValue);
		chargeDescription.setEllipsizeListener(new ChargeEllipsizeListener(this));
		//提前终止
		String preStopT =  p.preStopTerms ;
		if(TextUtils.isEmpty(preStopT) ||preStopT.equals("") || preStopT.equals("--")){
			preStopT = "暂无数据";
		}
		preStopDescription.setText(preStopT);
		preStopDescription.setEllipsizeListener(new PreStopEllipsizeListener(this));
		
		// The callback keeps the raw start amount, expected profit and days, which are the same
		// three strings showIncomeCompare() takes alongside the returned rate list.
		ProductRateCallback requestCallback = new ProductRateCallback(this,p.startAmount,p.expectedProfit,p.consignDays);
		FinanceRequestHub fh = FinanceRequestHub.getInstance();
		fh.requestCompareRates(requestCallback);
    }

    //按金额、收益率和期限计算本产品与对比产品的收益，排序后交给收益对比控件
    void showIncomeCompare(String amount, String rate, String days, List rates) {
    	// The same fallbacks as bindProduct() apply here: 365 days when unparsable and an amount
    	// of at least 100000.
    	int dayNum = parseDays(days);
    	float amountNum = parseAmount(amount);
    	float rateNum = 0.01F * parseFloatOrZero(rate);
    	float income = amountNum * rateNum * dayNum / 365.0F;
    	// Each row is a three-string list: display name, income text and rate. Index 0 is the own
    	// product, labelled "本产品".
    	ArrayList rows = new ArrayList<>();
    	ArrayList<String> ownRow = new ArrayList<>();
    	ownRow.add(0, "本产品");
    	ownRow.add(1, income >= 1 ? String.valueOf(DecimalRounder.round(income, 0)) : String.valueOf(DecimalRounder.round(income, 2)));
    	// The product's rate is stored as a fraction, so "4.5" is recorded as 0.045.
    	ownRow.add(2, String.valueOf(rateNum));
    	rows.add(ownRow);
    	if (rates != null && rates.size() > 0) {
    		for (ComparisonRate compareRate : (List<ComparisonRate>) rates) {
    			ArrayList<String> row = new ArrayList<>();
    			row.add(0, compareRate.getName());
    			float compareRateNum = 0.0F;
    			try {
    				// Each comparison rate is used as parsed, with no 0.01 factor. An unparsable
    				// rate stays 0, which makes that row's income zero.
    				compareRateNum = Float.parseFloat(compareRate.getRate());
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    			float compareIncome = amountNum * compareRateNum * dayNum / 365.0F;
    			row.add(1, compareIncome >= 1 ? String.valueOf(DecimalRounder.round(compareIncome, 0)) : String.valueOf(DecimalRounder.round(compareIncome, 2)));
    			row.add(2, String.valueOf(compareRateNum));
    			rows.add(row);
    		}
    	}
    	// Sorting is done by IncomeRowComparator, so after this the own product row need not be
    	// first.
    	Collections.sort(rows, new IncomeRowComparator(this));
    	incomeCompareView.setItems(rows);
    }

    void notifyDelegate() {
    	// Skips delivery when no delegate is set yet; setViewDelegate() then delivers it later
    	// under the same loadCount check.
    	if (delegate != null && loadCount > 0) {
    		delegate.onDataLoaded(product);
    	}
    }

    void postRefreshFinish() {
    	// Runs the refresh-finish work on this view's message queue instead of directly on the
    	// caller's thread.
    	post(new RefreshFinishRunnable(this));
    }
    
    
    @Override
    public void setTitleView(final TextView title, TextView hiddenView){
    	super.setTitleView(title, hiddenView);
    	titleView = title;
    	// The secondary title view is always hidden, and the main title may wrap to two lines.
    	hiddenView.setVisibility(View.GONE);
		title.setMaxLines(2);
		// Caps the title at three fifths of the screen width, for example 648 px on a 1080 px
		// screen.
		title.setMaxWidth((ScreenMetricsHelper.screenWidthPx * 3)/5);
		// If the product was bound before the title view arrived, the title is refreshed on the UI
		// thread. The cast requires this view's context to be an Activity.
		if(product != null )
			((Activity) getContext()).runOnUiThread(new TitleRefreshRunnable(this));
	}
    
    private void setProfitPercent(String v) {
        // Looked up on every call rather than cached. It works only after init() has added the
        // content view.
        TextView nameView = (TextView)findViewById(R.id.single_finance_profit_percent);
        String profitVal = v;
        // Empty input hides the percent sign and uses the neutral color; any other input uses the
        // positive color.
        if (TextUtils.isEmpty(profitVal)) {
        	nameView.setVisibility(View.INVISIBLE);
        	profitView.setTextColor(getResources().getColor(R.color.finance_value_common_color));
        	nameView.setTextColor(getResources().getColor(R.color.finance_value_common_color));
        	profitVal = "--";
        } else {
        	nameView.setVisibility(View.VISIBLE);
        	profitView.setTextColor(getResources().getColor(R.color.finance_value_positive_color));
        	nameView.setTextColor(getResources().getColor(R.color.finance_value_positive_color));
        }
        try{
        	// A value that does not parse still keeps the positive color and is shown as raw text,
        	// because the exception only skips the rounding.
        	if(!TextUtils.isEmpty(profitVal) && !"--".equals(profitVal)){
          	  double value = Double.valueOf(profitVal);
          	  profitVal = DecimalRounder.round(value, 2);
          	}
        }catch(Exception e){
        	e.printStackTrace();
        }
        
        profitView.setText(profitVal);
    }

	/**
	 * Both a parse failure (including null) and any value below 100000 yield 100000. For example,
	 * "50000" returns 100000 and "200000" returns 200000.
	 */
	static float parseAmount(String consignAmount) {
		float dal;
		try{
		  dal = Float.parseFloat(consignAmount);
		}catch(Exception e){
			dal = 100000;
			e.printStackTrace();
		}
		
		if(dal < 100000){
			dal = 100000;
		}
		return dal;
	}
	
	/**
	 * Any parse failure, including null input, yields 0.
	 */
	static float parseFloatOrZero(String str){
		float tem;
		try{
		  tem = Float.parseFloat(str);
		}catch(Exception e){
			tem = 0;
			e.printStackTrace();
		}
		
		return tem;
	}
	
	/**
	 * Truncates toward zero, so "90.9" becomes 90. Unparsable or null input yields 365, and
	 * negative values pass through unchanged.
	 */
	static int parseDays(String days) {
		int dayNum;
		try{
		   dayNum = (int) Float.parseFloat(days);
		}catch(Exception e){
			dayNum = 365;
			e.printStackTrace();
		}
		return dayNum;
	}
	
	/**
	 * Divides by 10000 and drops a trailing ".0", so "20000" gives "2" and "25000" gives "2.5".
	 * Empty or unparsable input gives "--".
	 */
	private static String formatWan(String wan) {
		String result;
		try {
			if(TextUtils.isEmpty(wan)){
				result = "--";
			}else{				
			  float money = Float.parseFloat(wan) / 10000;
			  result = money == (int) money ? String.valueOf((int) money) : String
					.valueOf(money);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "--";
		}
		return result;
	}

	@Override
	public void setViewDelegate(ViewDelegate delegate) {
		this.delegate = delegate;
		// Covers a delegate set after the product has already loaded, so it still receives the
		// data at once.
		if (this.delegate != null && loadCount > 0) {
			this.delegate.onDataLoaded(product);
		}
	}

	@Override
	public void sub(boolean needLoopUpdate) {
    	
    }

	@Override
	public void unsub() {   	
    }

	@Override
	public void baseDispose() {
		// fm exists only after the first show(), hence the null guard.
		if (fm != null) {
			fm.dispose();
		}
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if(vId == R.id.single_finance_profit_arrow){
			if(!profitExpanded){
				// Integer.MAX_VALUE shows the whole text, and collapsing returns it to three
				// lines. The other three description blocks below follow the same pattern.
				profitDescription.setMaxLines(Integer.MAX_VALUE);
				profitExpanded = true;
				profitArrow.setImageResource(R.drawable.span_up_arrow);
			}else{
				profitDescription.setMaxLines(3);
				profitExpanded = false;
				profitArrow.setImageResource(R.drawable.span_down_arrow);
			}
		}else if(vId == R.id.single_finance_investment_arrow){
			if(!investmentExpanded){
				investmentDescription.setMaxLines(Integer.MAX_VALUE);
				investmentExpanded = true;
				investmentArrow.setImageResource(R.drawable.span_up_arrow);
			}else{
				investmentDescription.setMaxLines(3);
				investmentExpanded = false;
				investmentArrow.setImageResource(R.drawable.span_down_arrow);
			}
		}else if(vId == R.id.single_finance_charge_arrow){
			if(!chargeExpanded){
				chargeDescription.setMaxLines(Integer.MAX_VALUE);
				chargeExpanded = true;
				chargeArrow.setImageResource(R.drawable.span_up_arrow);
			}else{
				chargeDescription.setMaxLines(3);
				chargeExpanded = false;
				chargeArrow.setImageResource(R.drawable.span_down_arrow);
			}
		}else if(vId == R.id.single_finance_pre_stop_arrow){
			if(!preStopExpanded){
				preStopDescription.setMaxLines(Integer.MAX_VALUE);
				preStopExpanded = true;
				preStopArrow.setImageResource(R.drawable.span_up_arrow);
			}else{
				preStopDescription.setMaxLines(3);
				preStopExpanded = false;
				preStopArrow.setImageResource(R.drawable.span_down_arrow);
			}
		}else if(vId == R.id.single_finance_same_term_product){
			if(product != null){
				String consignDaysEcho = product.consignDays;
				// Only a real, parseable term opens the same-term list. A non-numeric term returns
				// without starting anything.
				if(!TextUtils.isEmpty(consignDaysEcho) && !"--".equals(consignDaysEcho)){
					int days;
					try {
						days = (int)Float.parseFloat(consignDaysEcho);
					} catch (NumberFormatException e) {
						e.printStackTrace();
						return;
					}
					Bundle mBundle = new Bundle();
					// The term is passed as whole days, truncated from the float parse, under the
					// key ConsignDate.
					mBundle.putInt("ConsignDate", days);
					Intent intent = new Intent();
					intent.putExtra("FromFianceView", mBundle);
					// The same-term and same-bank lists share one action and one outer extra key.
					// Only the inner bundle tells them apart, using ConsignDate here and BankId
					// below.
					intent.setAction("wind.deposit.finance.PRODUCT_SAME");
					getContext().startActivity(intent);
				}
			}
		}else if(vId == R.id.single_finance_benhang_product){
			// Without a bound product or a bank id, nothing is launched.
			if(product != null && product.bankId != null){
				Bundle mBundle = new Bundle();
				mBundle.putString("BankId", product.bankId);
				Intent intent = new Intent();
				intent.putExtra("FromFianceView", mBundle);
				intent.setAction("wind.deposit.finance.PRODUCT_SAME");
				getContext().startActivity(intent);
			}
		}else if(vId == R.id.single_finance_bank_location_layout){
			FinanceProduct locationProduct = product;
		}
	}

	@Override
	public boolean needBottomView() {
		return false;
	}

	class BlankAnimationListener implements Animation.AnimationListener{

		@Override
		public void onAnimationEnd(Animation animation) {
			
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
	}
}
