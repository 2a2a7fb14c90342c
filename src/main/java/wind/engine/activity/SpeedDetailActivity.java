/*
 * Shows a pager of speed pages, one per wind code, under a two-line title of short name and code.
 * Codes and names are handed over through SpeedCodeStore and turned into SpeedItem entries. The
 * first page is selected by a delayed message after the first resume. Every later selection goes
 * through onPageSelected, which updates the titles and the optional bottom header, shows the
 * matching page view and calls the subclass hook bindCurrentView. The page in view is hidden and
 * shown with the activity's pause and resume, and all page views are disposed on destroy.
 */
package wind.engine.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import analytics.EventTracker;

import callback.MessageHandlerCallback;


import datamodel.ImageViewModel;

import app.common.util.AppHelper;
import com.selmetix.eagle.useraction.SkyUserAction;

import java.util.ArrayList;
import java.util.List;

import net.zenmenia.stock.StockInfoRepository;

import ui.bell.ViewPagerAdapter;
import ui.bell.ViewPagerScroll;

import wind.deposit.R;
import wind.engine.adapter.SpeedPagerAdapter;
import wind.engine.data.SpeedCodeStore;
import wind.engine.events.SpeedEventIds;
import wind.engine.speed.model.SpeedItem;
import wind.engine.view.base.CBaseView;

public abstract class SpeedDetailActivity extends BaseSpeedActivity implements
		MessageHandlerCallback, ViewPagerScroll.PageSelectedListener {

	private String windCodes[];

	private String speedNames[];

	private ViewPagerScroll pager;

	private ViewPagerAdapter pagerAdapter;

	private List<Object> items = new ArrayList<Object>();

	private LinearLayout titleLayout;

	private LinearLayout bottomLayout;

	private CBaseView currentView;

	private int initialPosition;

	private boolean firstLoad = true;

	private boolean resumed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SpeedCodeStore.getInstance();
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			initialPosition = bundle.getInt("position");
		}
		// Codes come first from the store, which is cleared after reading so a later screen does
		// not reuse them. Next they come from saved state, and otherwise from a single default
		// code.
		if (SpeedCodeStore.getInstance().getWindCodes() != null) {
			windCodes = SpeedCodeStore.getInstance().getWindCodes();
			SpeedCodeStore.getInstance().setWindCodes(null);
		} else if (savedInstanceState != null && savedInstanceState.getStringArray("windCodes") != null) {
			windCodes = savedInstanceState.getStringArray("windCodes");
		} else {
			windCodes = new String[] { "000001.SH" };
		}
		// 初始化speedList
		for (int i = 0, len = windCodes.length; i < len; i++) {
			SpeedItem speedItem = new SpeedItem();
			speedItem.windCode = windCodes[i];
			items.add(speedItem);
		}
		if (SpeedCodeStore.getInstance().getSpeedNames() != null) {
			speedNames = SpeedCodeStore.getInstance().getSpeedNames();
			SpeedCodeStore.getInstance().setSpeedNames(null);
		} else {

			// Without stored names, each item keeps a null name.
			speedNames = new String[windCodes.length];
		}
		// Names are matched to items by index, so the names array must not be longer than the
		// codes array.
		for (int i = 0, len = speedNames.length; i < len; i++) {
			SpeedItem speedItem = (SpeedItem) items.get(i);
			speedItem.speedName = speedNames[i];
		}
		setContentView(R.layout.speed_pager_screen);
		bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
		pager = (ViewPagerScroll) findViewById(R.id.speed_pager);
		if (pagerAdapter == null) {
			pagerAdapter = new SpeedPagerAdapter(this);
		}
		pager.setAdapter(pagerAdapter);
		pager.setScroll(false);
		pager.setShowBottom(false);

		pager.setData(items, initialPosition);
		pager.setPageSelectedListener(this);

		navigationBar.setListener(this);

		ImageViewModel searchModel = new ImageViewModel(R.drawable.icon_search,
				R.drawable.icon_search_focus, navigationBar.barHeight, navigationBar.wholeHeight);

		navigationBar.setRightView(searchModel, null);
		// Child 0 of titleLayout is the title (short name) and child 1 is the subtitle (wind
		// code). onPageSelected and the current view rely on that order.
		titleLayout = new LinearLayout(this);
		titleLayout.setOrientation(LinearLayout.VERTICAL);
		TextView titleText = new TextView(this);
		titleText.setGravity(Gravity.CENTER);
		TextView subTitleText = new TextView(this);
		subTitleText.setGravity(Gravity.CENTER);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		titleText.setTextColor(Color.WHITE);
		titleText.setTypeface(Typeface.DEFAULT_BOLD);

		subTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		subTitleText.setTextColor(Color.WHITE);
		subTitleText.setTypeface(Typeface.DEFAULT_BOLD);

		titleLayout.addView(titleText);
		titleLayout.addView(subTitleText);
		navigationBar.setTitleView(titleLayout);
		if (delegateProvider != null) {
			titleLayout.getChildAt(1).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the codes lets a recreated activity rebuild the same list through the saved-state
		// branch of onCreate when the store is empty.
		if (outState != null && windCodes != null) {
			outState.putStringArray("windCodes", windCodes);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			windCodes = savedInstanceState.getStringArray("windCodes");
		}
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Message 0 is sent once, 100 ms after the first onResume, and selects the initial page
		// taken from the intent's position.
		if (msg.what == 0) {
			onPageSelected(initialPosition, pager.getViewPager());
		}
	}

	@Override
	public void onPageSelected(int index, ViewPager parent) {
		// Out-of-range indexes are ignored: with three items, index 3 or -1 returns at once.
		if (items.size() <= index || index < 0) {
			return;
		}
		SpeedItem item = (SpeedItem) (items.get(index));
		((TextView) titleLayout.getChildAt(0)).setText("");
		if (item.windCode != null) {
			((TextView) titleLayout.getChildAt(1)).setText(item.windCode);
			SkyUserAction.ParamItem eventParam = new SkyUserAction.ParamItem("windCode", item.windCode);
			AppHelper.trackUserAction(SpeedEventIds.PAGE_SELECTED, eventParam);
		}
		if (item.shortName != null) {
			((TextView) titleLayout.getChildAt(0)).setText(item.shortName);
		} else {
			// A looked-up short name is cached on the item, so later selections of the same page
			// skip the lookup.
			String stockName = StockInfoRepository.findByWindCode(item.windCode).shortName;
			if (stockName != null) {
				((TextView) titleLayout.getChildAt(0)).setText(stockName);
				item.shortName = stockName;
			}
		}
		if (delegateProvider != null) {
			// The header area is rebuilt for each code and is hidden when the provider gives no
			// header.
			bottomLayout.removeAllViews();
			View header = delegateProvider.createHeaderView(this, item.windCode);
			if (header != null) {
				bottomLayout.setVisibility(LinearLayout.VISIBLE);
				bottomLayout.addView(header, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
			} else {
				bottomLayout.setVisibility(LinearLayout.GONE);
			}
		}
		if (currentView != null) {
			currentView.hide();
			
		}
		// Page views are matched by id, which holds their page index. The previous view is hidden
		// first so only one page is shown.
		int count = parent.getChildCount();
		for (int i = 0; i < count; ++i) {
			CBaseView view = (CBaseView) parent.getChildAt(i);
			if (view.getId() == index) {
				view.show();
				currentView = view;
				currentView.setBaseActivity(this);
				
			}
		}
		if (currentView != null) {
			currentView.setTitleView(
					(TextView) titleLayout.getChildAt(0),
					(TextView) titleLayout.getChildAt(1));
		}
		// Called even if no child matched. In that case the view passed is the one kept from an
		// earlier selection, or null.
		bindCurrentView(currentView);

		// The tracking event is skipped for the first selection, so only page changes after the
		// start are counted.
		if (!firstLoad) {
			EventTracker.track("802400050008");
		}
		if (firstLoad) {
			firstLoad = false;
		}
	}

	@Override
	public void touchEvent(View v, MotionEvent event) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// The resumed flag keeps the initial selection message to a single send across repeated
		// resumes.
		if(!resumed){
			resumed = true;
			sendEmptyMessageDelayed(0, 100L);
		}
		if (currentView != null) {
			currentView.show();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (currentView != null) {
			currentView.hide();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Every child of the inner ViewPager is disposed, not only the current one.
		int count = pager.getViewPager().getChildCount();
		for (int i = 0; i < count; ++i) {
			CBaseView view = (CBaseView) pager.getViewPager().getChildAt(i);
			view.baseDispose();
		}
	}

	protected abstract void bindCurrentView(CBaseView view);

	@Override
	protected final void handleLoginResponse(int code) {
		if (currentView != null) {
			currentView.onSkyLoginResp(code);
		}
	}
}
