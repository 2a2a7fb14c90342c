/*
 * Fund search screen. A SearchView runs paged queries whose results are space-separated
 * code-and-name strings, shown in a drag-refresh list. When results are hidden, a combined layout
 * shows the locally stored search history and the hot searches. Clicking a row opens a trade
 * detail or fund detail screen and moves that fund to the front of the history, stored in
 * DepositDB and capped at 20 entries. Purchase requests go through selectFund, which sends
 * logged-out users to login with request code 101 and resumes in onActivityResult from the saved
 * fund fields. Most UI callbacks are listener classes that take this activity and call its public
 * methods and static helpers.
 */
package wind.deposit.bussiness.product.activity;

import app.trade.TradePlatformManager;
import app.common.util.AppHelper;
import com.selmetix.eagle.useraction.SkyUserAction;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.module.business.assets.favorite.manager.FavoriteListener;
import app.module.business.assets.favorite.manager.FavoriteManager;
import app.module.business.assets.model.attention.AttentionItem;
import app.module.business.product.adapter.HistoryAdapter;
import app.module.business.product.adapter.HotAdapter;
import app.module.business.product.data.FundRepository;
import app.module.business.product.data.FundStatusCache;
import app.module.business.product.listener.CancelClickListener;
import app.module.business.product.listener.ClearHistoryClickListener;
import app.module.business.product.listener.GoClickListener;
import app.module.business.product.listener.HistoryAdapterListener;
import app.module.business.product.listener.HistoryItemClickListener;
import app.module.business.product.listener.HotAdapterListener;
import app.module.business.product.listener.HotItemClickListener;
import app.module.business.product.listener.SearchListener;
import app.module.business.product.listener.SuggestListener;
import app.module.business.product.listener.TextChangeListener;
import app.module.business.product.listener.VoiceClickListener;
import app.module.search.widget.fund.adapter.SearchResultAdapter;
import app.module.search.widget.fund.config.SearchConfig;
import app.session2.SessionManager;

import app.core.SafeHandler.MessageListener;


import ui.bell.listview.DragRefreshListView;
import ui.bell.listview.DragRefreshListView.DragRefreshListViewListener;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.assets.assets.activity.TradeOneDetailsActivity;
import wind.deposit.bussiness.assets.favorite.model.FavoriteStatus;
import wind.deposit.bussiness.f5.F5Activity;
import wind.deposit.bussiness.interconnect.login.activity.LoginActivity;
import wind.deposit.bussiness.product.model.HotSearchInfo;
import wind.deposit.bussiness.product.model.JfireConfig;
import wind.deposit.bussiness.product.view.PurchaseTextView;
import wind.deposit.db.DepositDB;
import wind.deposit.search.module.view.SearchView;

/**
 * 搜索类，带本地记录功能
 */
public class SearchActivity extends BaseFundActivity implements MessageListener, DragRefreshListViewListener, FavoriteListener{
	
	/**设置界面跳转类型*/
	public int targetIndex;
	
	/**
	 * In-memory history, newest first. It is reloaded from the database in onResume and reordered
	 * by saveHistoryItem.
	 */
	public List<AttentionItem> historyList = new ArrayList<AttentionItem>();

	public SearchResultAdapter searchAdapter;

	public HotAdapter hotAdapter;

	public HistoryAdapter historyAdapter;

	public DragRefreshListView resultListView;

	public ListView historyListView;
	
	public ListView hotListView;

	public SearchView searchView;

	/**
	 * The same list object is given to searchAdapter.results, and handleMessage re-attaches it
	 * before refreshing the result list.
	 */
	public ArrayList<String> searchResults;

	public View hotLayout;

	public View historyLayout;

	public AutoCompleteTextView searchInput;
	
	public View historyHotLayout;

	public ImageView searchGoIcon;

	public Button cancelButton;

	public View clearHistoryButton;
	
	/**
	 * Holds the last fund passed to selectFund, so the purchase can resume when login returns.
	 */
	public String windCode;

	public String fundName;	
	
	/**
	 * Touch-down position, which trackTouchGesture uses to measure drag distance.
	 */
	public int touchDownX;
	public int touchDownY;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_list_screen);
		// A value of -1 means no target was given, and result clicks then open the fund detail
		// screen instead.
		targetIndex = getIntent().getIntExtra("target_index", -1);
		hideNavigationBar(true);
		navigationBar.setTitle(getResources().getString(R.string.search_text));
		
		searchView = findViewById(R.id.searchview);
		SearchConfig config = new SearchConfig();
		config.setType(3);
		searchView.setProductSuffix("OF,LC");
		config.searchMode = SearchConfig.SEARCH_MODE_DEFAULT;
		config.displayMode = SearchConfig.DISPLAY_MODE_DEFAULT;
		searchView.setSearchType(config);//设置搜索业务类型
		searchView.setUseDefaultProgress(false);
		searchView.setShowSuggestion(false);
		searchResults = new ArrayList<String>();

		searchAdapter = new SearchResultAdapter(this, R.layout.item_search);
		
		resultListView = findViewById(R.id.dlv_searchlist);
		resultListView.setDragRefreshListViewListener(this);
		resultListView.setHeaderViewEnable(false);
		resultListView.setFooterViewState(2);
		resultListView.setFooterViewColor(Color.BLACK);
		// All three lists share touchListener, so dragging any of them can close the keyboard.
		resultListView.setOnTouchListener(touchListener);
		
		// The adapter needs its data list and row renderer before it is attached to the list view.
		searchAdapter.results = searchResults;
		searchAdapter.itemRenderer = adapterItemListener;
		resultListView.setAdapter(searchAdapter);

		searchView.setShowPopWindow(false);

		cancelButton = findViewById(R.id.cancle);

		searchGoIcon = searchView.findViewById(R.id.search_go_icon);

		searchInput = searchView.findViewById(R.id.search_src_text);
		
		((ImageView) searchView.findViewById(R.id.search_voice_button)).setVisibility(View.GONE);
		//设置搜索按钮默认背景
		searchGoIcon.setImageResource(R.drawable.edittext_del_n);
		searchGoIcon.setVisibility(View.GONE);
		
		historyHotLayout = findViewById(R.id.layout_historyhot);
		
		historyLayout = findViewById(R.id.layout_history);
		
		hotLayout = findViewById(R.id.layout_hot);
		
		historyListView = findViewById(R.id.listView_history);
		historyListView.setFadingEdgeLength(0);
		historyAdapter = new HistoryAdapter(this);
		historyListView.setAdapter(historyAdapter);
		historyListView.setOnItemClickListener(new HistoryItemClickListener(this));
		historyAdapter.listener = new HistoryAdapterListener(this);
		historyListView.setOnTouchListener(touchListener);
		
		clearHistoryButton = findViewById(R.id.view_clearHistory);
		clearHistoryButton.setOnClickListener(new ClearHistoryClickListener(this));

		hotListView = findViewById(R.id.listView_hot);
		AppHelper.trackUserAction("922400060005", new SkyUserAction.ParamItem[0]);
		hotListView.setFadingEdgeLength(0);
		hotAdapter = new HotAdapter(this);
		hotListView.setAdapter(hotAdapter);
		hotListView.setOnItemClickListener(new HotItemClickListener(this));
		hotAdapter.listener = new HotAdapterListener(this);
		hotListView.setOnTouchListener(touchListener);

		searchView.setOnVoiceClickListener(new VoiceClickListener(this));
		searchView.setOnSearchListener(new SearchListener(this));
		searchView.setOnSuggestListener(new SuggestListener(this));
		searchView.setOnTextChangeListener(new TextChangeListener(this));
		searchGoIcon.setOnClickListener(new GoClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
		
		// Hot searches are shown at once. Registering for favorite changes is matched by
		// unregister in onDestroy.
		loadHotSearch();
		FavoriteManager.getInstance().register(this);
	}
	
	public SearchResultAdapter.ItemRenderer adapterItemListener = new SearchResultAdapter.ItemRenderer()
	{
		// The holder field is shared and reassigned on every getView call. It therefore refers to
		// the row being bound only during that call, and the click listeners do not read it.
		public ViewHolder holder;

		@Override
		public View getView(View convertView, final int position) 
		{
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_search,null);
				// 一行的代码
				holder.code = (TextView) convertView.findViewById(R.id.code);
				holder.subject = (TextView) convertView.findViewById(R.id.subject);
				holder.addFund = (PurchaseTextView)convertView.findViewById(R.id.addFund);
				// This listener is set once per inflated row. It reads the row position from the
				// button's tag, because a recycled view can move to a different position.
				holder.addFund.setOnClickListener(new View.OnClickListener() 
				{

					@Override
					public void onClick(View v)
					{
						Integer pos = (Integer) v.getTag();
						if (pos != null)
						{

							int postion = pos.intValue();
							// For a result such as "000001.OF Some Fund", index 0 is the code and
							// index 1 the name. The purchase goes ahead only when the cache
							// reports 1 for that full code.
							String[] productInfo = searchAdapter.getItemText(postion).split(" ");
							if (productInfo != null && productInfo.length > 1 
									&& FundStatusCache.getInstance().getPurchaseStatus(productInfo[0]) == 1)
							{
								selectFund(productInfo[1], productInfo[0]);
							}
						}
					}
				});
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// The tag is reset on every bind so a recycled button points at its current position.
			holder.addFund.setTag(position);
			
			ArrayList<String> searchResults = searchAdapter.results;
			if (searchResults != null)
			{
				String[] productInfo = searchResults.get(position).split(" ");
				String code = productInfo[0];// 代码
				if (holder.code != null && code != null && !code.equals(""))
				{
					// Only the displayed code drops everything from the first dot: "000001.OF"
					// shows as "000001". The cache lookup below still uses the full code.
					if(code.indexOf(".") != -1)
						code = code.substring(0, code.indexOf("."));
					
					highlightText(holder.code, code);
				}
				if (holder.subject != null && productInfo.length > 1)
				{
					String subject = productInfo[1];// 名称
					highlightText(holder.subject,subject);
				}
				// The buy state is set on every bind, so a recycled row never keeps the previous
				// fund's state.
				if (FundStatusCache.getInstance().getPurchaseStatus(productInfo[0]) == 1) 
				{
					holder.addFund.setCanBuy(true);
				}
				else 
				{
					holder.addFund.setCanBuy(false);
				}
			}
			
			// A new listener is attached on each bind so it captures the current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					String[] itemInfo = searchAdapter.getItemText(position).split(" ");
					// Results without a name part are ignored on click.
					if (itemInfo.length < 2)
						return;
					String windCode = itemInfo[0];// 代码
					String fundName = itemInfo[1];// 名称
					// 打开设置的页面
					if( targetIndex!= -1)
					{
						openTradeDetail(targetIndex,windCode);
					}
					else 
					{
						openFundF5(position, 0);
					}
					// 保存历史记录
					AttentionItem attentionItem = new AttentionItem();
					attentionItem.windCode = windCode;
					attentionItem.fundName = fundName;
					saveHistoryItem(attentionItem);
				}
			});
			return convertView;
		}

		public class ViewHolder 
		{
			public TextView subject = null;

			public TextView code = null;
			
			public PurchaseTextView addFund = null;
		}

	};
	
	/**
	 * 打开F5页面，type为0取搜索结果，为1取历史记录，其余取热门搜索
	 */
	public final void openFundF5(int position, int type)
	{
		// Each branch checks that its adapter is not empty and then reads the item at the given
		// position.
		Intent intent = new Intent(this, F5Activity.class);
		if (type == 0) {
			if (searchAdapter.getCount() > 0) {
				String[] productInfo = searchAdapter.results.get(position).split(" ");
				intent.putExtra("key_wind_code", productInfo[0]);
				intent.putExtra("key_fund_name", productInfo[1]);
				this.startActivity(intent);
			}
		} else if (type == 1) {
			if (historyAdapter.getCount() > 0) {
				String windCode = historyAdapter.getItem(position).windCode;
				intent.putExtra("key_wind_code", windCode);
				intent.putExtra("key_fund_name", historyAdapter.getItem(position).fundName);
				this.startActivity(intent);
			}
		} else {
			if (hotAdapter.getCount() > 0) {
				String windCode = hotAdapter.getItem(position).windCode;
				intent.putExtra("key_wind_code", windCode);
				intent.putExtra("key_fund_name", hotAdapter.getItem(position).windName);
				this.startActivity(intent);
			}
		}

		// The tracking event is sent whether or not a screen was started.
		AppHelper.trackUserAction("802400050001", new SkyUserAction.ParamItem[0]);
	}

	@Override
	public void onLoginSuccess()
	{
		super.onLoginSuccess();
		// Hot searches are reloaded after login, because the session config that may supply them
		// can change.
		refreshHotSearch();
	}

	@Override
	public void onNetSuccess()
	{
		super.onNetSuccess();
		refreshHotSearch();
	}

	public void clearSearchHistory()
	{
		// Writes an empty list under the same keys that load and save use. The historyList in
		// memory is left as it is until the next load.
		DepositDB.getInstance().saveHistoryValue(10, 10, "SearchActivity", new ArrayList<AttentionItem>());
	}

	public final void loadHotSearch()
	{
		// A non-empty hot list from the session config replaces the repository list. If both are
		// null, the adapter stays empty but the hot section is still shown.
		List<HotSearchInfo> list = FundRepository.instance.getHotSearchList();
		JfireConfig c = SessionManager.getInstance().getConfig();
		if(c!=null){
			List<HotSearchInfo> cfgList = c.mHotSearchList;
			if(cfgList!=null && cfgList.size()>0){
				list=cfgList;
			}
		}

		hotLayout.setVisibility(View.VISIBLE);
		hotAdapter.items.clear();

		if (list != null) {
			hotAdapter.items.addAll(list);
		}

		hotAdapter.notifyDataSetChanged();
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// What 0 marks a finished search page. An empty result sets footer state 3. A count equal
		// to (pageNo + 1) * pageSize sets state 0: on page 1 with size 20, that means exactly 40
		// items. Any other count sets state 2.
		if (msg.what == 0) {
			this.searchAdapter.results = this.searchResults;
			this.searchAdapter.notifyDataSetChanged();

			this.resultListView.refreshComplete(false, 0L);

			if (this.searchAdapter.getCount() == 0)
				this.resultListView.setFooterViewState(3);
			else {
				int n = this.searchAdapter.getCount();
				if (n == (this.searchView.getPageNo() + 1)
						* this.searchView.getPageSize())
					this.resultListView
							.setFooterViewState(0);
				else
					this.resultListView.setFooterViewState(2);
			}
		}
	}

	public void refreshHotSearch()
	{
		// The reload is posted rather than run inside the login or network callback.
		this.post(new Runnable() {
			@Override
			public void run() {
				loadHotSearch();
			}
		});
	}

	public void loadSearchHistory()
	{
		// History is stored under the keys 10, 10 and "SearchActivity", which must match
		// saveHistoryItem and clearSearchHistory.
		@SuppressWarnings("unchecked")
		List<AttentionItem> list = (List<AttentionItem>) DepositDB.getInstance().queryHistoryValue2(
				10, 10, "SearchActivity");
		historyList.clear();

		if (list != null && list.size() > 0)
			historyList.addAll(list);

		historyAdapter.items.clear();

		if (historyList != null)
			historyAdapter.items.addAll(historyList);

		historyAdapter.notifyDataSetChanged();

		// The history section is hidden whenever there is nothing to show.
		if (historyAdapter.getCount() > 0)
			historyLayout.setVisibility(View.VISIBLE);
		else
			historyLayout.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK)
		{
			// 101 is the login request code used by selectFund. On success the purchase is retried
			// with the saved fund name and code.
			if (requestCode == 101)
			{
				selectFund(fundName,windCode);
			}
		}
	}

	/**
	 * The value becomes the "target_index" extra that onCreate reads into targetIndex.
	 */
	public static void launch(BaseFundActivity activity, int value)
	{
		Intent intent = new Intent(activity, SearchActivity.class);
		intent.putExtra("target_index", value);
		activity.startActivity(intent);
	}

	public static void requestSelectFund(SearchActivity activity, String productName, String windCode)
	{
		activity.selectFund(productName, windCode);
	}

	public final void selectFund(String productName, String windCode)
	{
		fundName = productName;
		this.windCode = windCode;
		// When logged in, an empty name or code makes the call do nothing.
		if (SessionManager.getInstance().isLoggedIn())
		{
			if (!TextUtils.isEmpty(productName) && !TextUtils.isEmpty(windCode))
				TradePlatformManager.getInstance().openPurchase(this, windCode, productName);
		}
		else 
		{
			Intent intent = new Intent(this,LoginActivity.class);
			startActivityForResult(intent, 101);
		}
	}

	
	
	/**
	 * 监听view进行收起键盘的操作
	 */
	public View.OnTouchListener touchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View view, MotionEvent event)
		{
			// Returns false so the list still handles the touch for scrolling and clicks.
			dispatchTouch(SearchActivity.this, view, event);
			return false;
		}
	};

	public static void dispatchTouch(SearchActivity activity, View view,
			MotionEvent event)
	{
		   activity.trackTouchGesture(event);
	}
	
	
	
	public static void updateHotSearch(SearchActivity activity)
	{
		activity.loadHotSearch();
	}
	
	/**
	 * VISIBLE shows history and hot searches, hides results and reloads history. Any other value
	 * shows results instead.
	 */
	public static void setHistoryVisible(SearchActivity activity, int hotVisable)
	{
		if(hotVisable==View.VISIBLE)
		{
			activity.historyHotLayout.setVisibility(View.VISIBLE);
			activity.resultListView.setVisibility(View.GONE);
			activity.loadSearchHistory();
		}
		else
		{
			activity.historyHotLayout.setVisibility(View.GONE);
			activity.resultListView.setVisibility(View.VISIBLE);
		}
	}

	public void saveHistoryItem(AttentionItem item)
	{
		int fundPositon = -1;
		// Entries are matched by windCode, and a match is removed before the item goes to the
		// front. For example, saving B into [A, B, C] gives [B, A, C].
		for (int i = 0, size = historyList.size(); i < size; i++)
		{
			AttentionItem attentionItem = this.historyList.get(i);
			if (attentionItem.windCode.equals(item.windCode))
			{
				fundPositon = i;
				break;
			}
		}
		// 保存历史记录
		//删除已有的
		if (fundPositon != -1)
			historyList.remove(fundPositon);

		// 添加历史记录到首页
		historyList.add(0, item);

		// 保存历史记录
		List<AttentionItem> list = new ArrayList<AttentionItem>();
	    int maxHistory = 20;
		// Only the first 20 entries are written. The in-memory list can grow past 20 until the
		// next reload trims it.
		int len = historyList.size() <= maxHistory? historyList.size():maxHistory;
			for (int i = 0; i < len; i++)
				list.add(historyList.get(i));

		DepositDB.getInstance().saveHistoryValue(10, 10, "SearchActivity",list);
	}

	@Override
	public void onRefresh()
	{
		// Pulling down asks for the previous page and loading more asks for the next page. A
		// throwaway View is passed as the required argument.
		searchView.onPrevPage(new View(SearchActivity.this));

	}

	@Override
	public void onLoadMore()
	{
		searchView.onNextPage(new View(SearchActivity.this));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		this.loadSearchHistory();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// The lists are cleared so the adapters drop their references. Unregister matches the
		// register call in onCreate.
		if(this.searchResults !=null){
			this.searchResults.clear();
			this.searchResults = null;
		}
		if(this.historyList !=null){
			this.historyList.clear();
			this.historyList = null;
		}
		FavoriteManager.getInstance().unregister(this);
	}
	
	/**
	 * 关闭输入法的操作
	 * 
	 * @param eve
	 */
	public final void trackTouchGesture(MotionEvent eve)
	{

		// A down event records the start point. Each move more than 20 px from it on either axis
		// closes the keyboard. Any other action resets the start point to 0.
		if (eve.getAction() == MotionEvent.ACTION_DOWN)
		{
			this.touchDownX = (int) eve.getX();
			this.touchDownY = (int) eve.getY();
			return;
		}

		if (eve.getAction() == MotionEvent.ACTION_MOVE)
		{
			int curX = (int) eve.getX();
			int curY = (int) eve.getY();
			int dx = curX - touchDownX; 
			int dy = curY - touchDownY;
			int mPressedSlop = 20;
			if ((Math.abs(dx) > mPressedSlop || Math.abs(dy) > mPressedSlop))
			{
				closeInputMethod();
			}

		} else
		{
			this.touchDownX = 0;
			this.touchDownY = 0;
		}
	}
	
	public void highlightText(TextView textView, String text)
	{
		// Only the first match of the current query is colored red. With no query or no match, the
		// text is set unstyled.
		String curSearchStr = this.searchView.getCurrentText();
		if(curSearchStr == null || curSearchStr.isEmpty() || text == null || !text.contains(curSearchStr))
		{
			textView.setText(text);
			return;
		}
		
		SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
		int start = text.indexOf(curSearchStr);
		spanBuilder.setSpan(colorSpan, start,
				start + curSearchStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spanBuilder);
	}
	
	@Override
	public void onFavoriteChanged(FavoriteStatus status) {
		// The refresh is posted, and any exception from it is printed rather than thrown. The
		// history adapter is invalidated, while the other two are only told their data changed.
		post(new Runnable() {
			@Override
			public void run() {
				try
				{
					if(searchAdapter!=null)
						searchAdapter.notifyDataSetChanged();
					if(historyAdapter!=null)
						historyAdapter.notifyDataSetInvalidated();
					if(hotAdapter!=null)
						hotAdapter.notifyDataSetChanged();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onFavoriteBatchChanged() {

	}

	/**跳转到交易详情
	 * @param targetOne
	 * @param windCode
	 */
	public final void openTradeDetail(int targetOne, String windCode)
	{
		// Only target 1 opens trade details; any other value does nothing.
		if (targetOne == 1)
		{
			TradeOneDetailsActivity.openDetails(this, windCode);
		}
	}

}
