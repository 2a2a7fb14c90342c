/*
 * Builds a search bar from XML attributes and a layout, then drives two kinds of request through
 * the shared SearchManager: suggestions as text changes, and paged searches from the go button or
 * the paging calls. Both share pageIndex and searchStarted2 and differ only in the callback and
 * suggest flag set on the manager just before each call. Suggestions appear in a lazily built
 * drop-down window under this view. Each dismiss here sets MainUIActivity.setExit(true) first, and
 * each drop-down show sets it false. Listeners, the search type and popup switches are set after
 * construction through the public setters.
 */
package search.module.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import base.MainUIActivity;

import java.util.Timer;

import net.data.network.AccountHomeTask;

import search.module.SearchViewStyleable;
import search.module.manager.SearchManager;
import search.module.manager.adapter.SuggestionAdapter;
import search.module.manager.model.SearchType;
import search.module.service.voice.VoiceSearchListener;
import search.module.service.voice.impl.VoiceHelper;
import search.module.service.voice.impl.VoiceRecognizer;

import app.util.AppUtils2;

import wind.deposit.R;

/** 
 * 说明: SearchView是一个支持扩展的搜索框，用户可以在自己的项目中提供搜索响应者去实现各自的搜索业务。<br>
 * <b>说明: 搜索界面逻辑:</b><br>
 * 	（1）设置搜索类型          {@link SearchView#setSearchType(SearchType)}<br>
 *  （2）设置搜索文字监听接口    {@link SearchView#setTextListener(SearchTextListener)}<br>
 *  （3）设置搜索行为监听接口    {@link SearchView#setInputListener(SearchInputCallback)}<br>
 *  （4）设置搜索结果监听接口    {@link SearchView#setResultListener(SearchResultListener)}<br>
 * <b>注</b>：SearchView与布局配置密切相关。
 */
public class SearchView extends LinearLayout implements View.OnClickListener, VoiceSearchListener {
	
	/**语音按钮*/
	private ImageView voiceButton = null;
	/**
	 * Watcher, key listener and the IME search action are attached to this field in the
	 * constructor.
	 */
	AutoCompleteTextView searchText = null;
	/**搜索按钮*/
	private ImageView goButton = null;
	
	/**
	 * Created together with the progress window in showProgress, so it stays null until that first
	 * runs.
	 */
	ProgressBar progressBar = null;
	
	/**是否显示语音按钮，布局属性默认：true*/
	private boolean bStarted = false;
	/**输入行为监听器*/
	SearchInputCallback inputListener;
	/**搜索文字监听器*/
	SearchTextListener textListener = null;
	/**搜索结果监听器*/
	SearchResultListener resultListener;
	/**搜索结果弹框*/
	SuggestionPopup popupWindow = null;
	/**进度弹框*/
	PopupWindow progressWindow = null;
	/**搜索状态监听接口*/
	private SearchStateListener stateListener;
	/**
	 * Shared singleton; its callback and suggest flag are overwritten before each suggest or
	 * search, so the most recent call decides where results go.
	 */
	private SearchManager searchManager = null;
	/**音声或图片搜索模式：1);语音 (2)图片*/
	private int searchMode = 1;
	/**进度弹框显示后定时任务的延迟时间*/
	long delayMillis = 5 * 1000;
	/**第几页*/
	int pageIndex = 0;
	/**分页大小*/
	int pageSize = 20;
	/**联想搜索的分页大小*/
	private int defaultPageSize = 20;
	boolean autoSearch = false;
	boolean clearEnabled = false;
	/**是否启用搜索列表悬空*/
	boolean suggestionsEnabled = false;
	/**锁定搜索按钮，为true时点击搜索按钮无效*/
	boolean searchLocked = false;
	/**为true时，搜索时通知handler*/
	private boolean hintVisible = true;
	/**搜索列表背景*/
	private int suggestionBackground = 0;
	/**展示搜索列表的弹框*/
	SuggestionPopupWindow suggestionWindow = null;
	/**搜索列表布局*/
	private LinearLayout suggestionLayout = null;
	/**搜索列表*/
	ListView suggestionList = null;
	SuggestionAdapter suggestionAdapter = null;
	/**视图管理器*/
	private LayoutInflater mInflator = null;
	/**
	 * True for a search that starts at page 0 (go button, or search() with a result listener);
	 * nextPage and previousPage clear it; read through isSearchStarted.
	 */
	boolean searchStarted2 = false;
	/**搜索结果的分隔字符串*/
	String separator = "OF";
	/**是否弹出搜索结果弹框,true可以弹出。*/
	private boolean showSuggestionPopup = true;
	private InputMethodManager inputMethodManager;
	private SearchType searchType;
	/**是否支持语音识别，false为不支持*/
	private boolean voiceRecognizable = true;
	/**
	 * doSearch posts message 6 to this handler while hintVisible is true.
	 */
	Handler handler = new SearchHandler(this);
	
	private static final String TAG = SearchView.class.getName();
	/**语音按钮的图片资源*/
	private int hintResId;
	/**搜索按钮的图片资源*/
	private int iconResId;
	private String hintText;//搜索框的输入提示语
	
	public interface SearchTextListener{//搜索框监听器
		void onSuggestionSelected(String selection);
	}
	
	public interface SearchResultListener{//搜索结果监听器
		void onSearchResult(AccountHomeTask resultSet);
	}
	
	public interface SearchInputCallback{//搜索框行为监听器
		/**每次发起搜索时回调*/
		void onClearText();
		void appendObject(Object obj);
	}
	
	public interface SearchStateListener{
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
        // Indices refer to positions in SearchViewStyleable.ATTRS; absent attributes fall back to
        // the given defaults, and image ids of 0 are treated as not set by the > 0 checks below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, SearchViewStyleable.ATTRS);//分析xml属性
        try {
			// 语音按钮的图片
			hintResId = typedArray.getResourceId(0, 0);
			// 搜索按钮的图片
			iconResId = typedArray.getResourceId(1, 0);
			// 在搜索框显示的提示内容
            hintText = typedArray.getString(2);
			autoSearch = typedArray.getBoolean(3, false);
			// 默认不显示联想搜索功能
			suggestionsEnabled = typedArray.getBoolean(4, false);
            // A missing attribute leaves separator null here, replacing the "OF" default; only
            // setSeparator maps null to an empty string.
            separator = typedArray.getString(7);
			suggestionBackground = typedArray.getInteger(5, Color.rgb(238, 238, 238));
			typedArray.getInteger(6, Color.rgb(238, 238, 238));
			// Defaults to true, so the voice button is shown and clickable unless the layout
			// attribute turns it off.
			bStarted = typedArray.getBoolean(8, true);
        } catch (UnsupportedOperationException e) {
			Log.d(TAG, e.getMessage());
        }
		if (mInflator == null) {
			mInflator = LayoutInflater.from(getContext());
		}
		// The inflater must exist before setSuggestions runs at the end of the constructor,
		// because it inflates the suggestion layout with it.
		mInflator.inflate(R.layout.searchview, this);
		// When suggestions are enabled, setSuggestions replaces this list with a new one inside
		// the suggestion layout, so the footer added here stays on this list only.
		suggestionList = new ListView(getContext());
		LayoutParams listParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		suggestionList.setLayoutParams(listParams);
		TextView tv = new TextView(getContext());
        tv.setText(getResources().getString(R.string.xlistview_footer_hint_normal));
        tv.setGravity(Gravity.CENTER);
        suggestionList.addFooterView(tv);
		voiceButton = (ImageView) findViewById(R.id.search_voice_button);//语音搜索按钮
		searchText = (AutoCompleteTextView) findViewById(R.id.search_src_text);//AutoCompleteTextView
		goButton = (ImageView) findViewById(R.id.search_go_icon);//go in search page button.
		if (hintText != null && !hintText.equals("")) {//提示语
			searchText.setHint(hintText);
		}
		if (hintResId > 0) {
			voiceButton.setImageResource(hintResId);
		}
		if (iconResId > 0) {
			goButton.setImageResource(iconResId);
		}
		if (voiceButton != null) {
			if (bStarted) {
				voiceButton.setVisibility(View.VISIBLE);
				voiceButton.setOnClickListener(this);
			} else {
				voiceButton.setVisibility(View.GONE);
			}
		}
		if (goButton != null) {
			goButton.setOnClickListener(this);
		}
		searchManager = SearchManager.getInstance(getContext());
		searchManager.setLimit(3);
		if (searchText != null) {
			// IME_ACTION_SEARCH sets the keyboard's action to search; key presses themselves go to
			// SearchKeyListener.
			searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);//回车搜索
			if (searchText != null) {
				searchText.addTextChangedListener(new SearchTextWatcher(this));
				searchText.setOnKeyListener(new SearchKeyListener(this));//键盘key按下时候回调.
			}
		}
		// 配置搜索列表
		setSuggestions(suggestionsEnabled);
	}

	/**
	 * 关闭弹框
	 */
	void dismissPopup(PopupWindow window) {
		if (window != null && window.isShowing()) {
			MainUIActivity.setExit(true);
			window.dismiss();
		}
	}

	/**
	 * 显示进度弹框，并在delayMillis后执行定时任务
	 */
	void showProgress() {
		// The overlay is built once and reused; its black background at alpha 150 of 255 dims the
		// screen, and the focusable PopupWindow takes input while shown.
		if (progressWindow == null) {
			LinearLayout layout = new LinearLayout(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			layout.setBackgroundColor(Color.argb(150, 0, 0, 0));
			layout.setLayoutParams(params);
			progressBar = new ProgressBar(getContext());
			progressBar.setMax(100);
			layout.addView(progressBar);
			layout.setGravity(Gravity.CENTER);
			progressWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			progressBar.setFocusableInTouchMode(true);
			progressBar.setFocusable(true);
		}
		progressWindow.showAtLocation(this, Gravity.CENTER, 0, 0);
		// Each call starts a new Timer that runs ProgressTimeoutTask once after delayMillis (5000
		// ms), so two calls schedule two tasks.
		new Timer().schedule(new ProgressTimeoutTask(this), delayMillis);
	}

	/**
	 * 关闭进度弹框
	 */
	void hideProgress() {
		PopupWindow window = progressWindow;
		if (window != null && window.isShowing()) {
			MainUIActivity.setExit(true);
			window.dismiss();
		}
	}

	public final void search(String text, String str) {
        // Null or empty text closes the suggestion window and the result popup, but the suggest
        // request below still runs with that text.
        if (text == null || text.equals("")) {// 不输入任何字符的时候关闭弹框
            if (suggestionLayout != null) {
                if (suggestionWindow != null) {
                    if (suggestionWindow != null && suggestionWindow.isShowing()) {
                    	MainUIActivity.setExit(true);
                        suggestionWindow.dismiss();
                    }
                }
            }
            if (resultListener != null) {
                if (popupWindow != null && popupWindow.isShowing()) {
                	MainUIActivity.setExit(true);
                    popupWindow.dismiss();
                }
            }
        } else {
			// Built on the first non-empty text after suggestions are enabled; the touch listener
			// is attached at the same moment, so both happen once.
			if (suggestionWindow == null && suggestionLayout != null) {// 创建搜索列表悬空窗口
				// The value counts as a drawable resource when its first four hex digits match
				// those of R.drawable.sound's id, and as a colour otherwise; the default
				// 0xFFEEEEEE gives "ffee". A value whose hex form is shorter than four digits,
				// such as 0, makes subSequence throw.
				String hexBack = Integer.toHexString(suggestionBackground);
				String hexSound = Integer.toHexString(R.drawable.sound);
				if (hexBack.subSequence(0, 4).toString().equals(
						hexSound.substring(0, 4))) {// 判断前4位是否相等
					suggestionLayout.setBackgroundResource(suggestionBackground);
				} else {
					suggestionLayout.setBackgroundColor(suggestionBackground);
				}
				suggestionWindow = new SuggestionPopupWindow(suggestionLayout,
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
						false);
				if (searchText != null) {
					searchText.setOnTouchListener(new SearchTouchListener(this));
				}
			}
            if (resultListener != null) {
                // While popupWindow is null this only creates an empty popup; showing starts from
                // the next non-empty text.
                showSuggestionPopup(popupWindow, this);
            }
            if (suggestionLayout != null) {
                suggestionWindow.setSuggestionLayout(suggestionLayout);
                suggestionWindow.setKeyword(text);
                // Keyword and layout are refreshed on every change, but the window is shown only
                // when not already visible.
                if (!suggestionWindow.isShowing()) {
                	getLocationOnScreen(new int[2]);
                	MainUIActivity.setExit(false);
					showSuggestionPopup(suggestionWindow, this);
                }
            }
        }
		// Callback and suggest flag must be set right before suggest, because doSearch
		// reconfigures the same manager for full searches.
		SearchTextCallback callback = new SearchTextCallback(this);
		searchManager.setCallback(callback);
		searchManager.setSuggest(true);
		// With a result listener, each text change restarts paging at 0 and marks the request as a
		// fresh start.
		if (resultListener != null) {
			pageIndex = 0;
			searchStarted2 = true;
		}
		// Suggestions use defaultPageSize (20), separate from the pageSize used by doSearch.
		searchManager.suggest(text, pageIndex, defaultPageSize, str, searchType);
	}

	/**
	 * 隐藏搜索列表建议列表。
	 */
	public final void hideSuggestions() {
		if (suggestionWindow != null && suggestionWindow.isShowing()) {
			if (suggestionWindow != null && suggestionWindow.isShowing()) {
				MainUIActivity.setExit(true);
				suggestionWindow.dismiss();
			}
		}
	}

	/**
	 * 搜索内容
	 * @param pageToSearch
	 */
	private void doSearch(int pageToSearch) {
		// Whitespace-only input trims to empty and takes the toast branch; onClearText fires first
		// on either branch.
		String searchStr = searchText.getText().toString().trim();//searchText
		if(inputListener != null){
			inputListener.onClearText();
		}
		if (searchStr != null && !searchStr.equals("")) {//搜索关键字不为空
			pageIndex = pageToSearch;
			SearchDelayTask task = new SearchDelayTask(this);
			Timer timer = new Timer();
			// SearchDelayTask runs once 800 ms later on its own Timer, independent of the request
			// sent below.
			timer.schedule(task, 800);//延迟0.8s
            // progressWindow is null until showProgress has run, so before then the keyboard and
            // suggestions are not hidden here.
            if (progressWindow != null && !progressWindow.isShowing()) {
				inputMethodManager = (InputMethodManager) this.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(
						this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				hideSuggestions();//隐藏内容
			}
			if (hintVisible) {
				handler.sendEmptyMessage(6);
			}
			searchStr = searchText.getText().toString().trim();
			// A missing type is replaced by the default from setSearchType(null); the exception is
			// built only for its log message and is not thrown.
			if (searchType == null) {
                Log.d(TAG, (new NullPointerException("SearchType: you must call setSearchType() function at least.")).getMessage());
				setSearchType(null);//SearchType默认配置
			}
			searchManager.setCallback(new SearchResultCallback(this));
			searchManager.setSuggest(false);
			// Uses the full pageSize and the caller's page, e.g. 0 from the go button or the
			// incremented index from nextPage.
			searchManager.search(searchStr, pageIndex, pageSize);
		} else {// 当搜索为空的时候
			AppUtils2.showToast(
					getResources().getString(R.string.keywords_empty_toast),
                    Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 显示或关闭搜索结果弹框
	 */
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// Gaining focus while no popup exists only creates one; losing focus dismisses it if
			// shown.
			showSuggestionPopup(popupWindow, v);
		} else {
			if (popupWindow != null && popupWindow.isShowing()) {
				MainUIActivity.setExit(true);
				popupWindow.dismiss();
			}
		}
	}

	@Override
	public void onClick(View v) {
		Context context = getContext();
		// Buttons are told apart by resource id; a voice tap in any mode other than 1 does
		// nothing.
		if (v.getId() == R.id.search_voice_button) {
			if (searchMode == 1) {// 语音
				if (voiceRecognizable) {
					VoiceRecognizer.getInstance(context).start(this);
				} else {
					VoiceHelper.showUnavailable(this.getContext());
				}
			}
			if (stateListener != null) {
			}
		} else if (v.getId() == R.id.search_go_icon) {
			if (searchLocked == false) {
				/**
				 * 点击搜索按钮后，从第一页开始搜索
				 */
				searchStarted2 = true;
				pageIndex = 0;
				doSearch(pageIndex);
			}
		}
	}
	
	/**
	 * 下一页
	 *
	 */
	public final void nextPage(View nextPageButton){
		// Clearing searchStarted2 lets isSearchStarted tell paging apart from a fresh search.
		searchStarted2 = false;
		pageIndex++;
		doSearch(pageIndex);
	}
	
	/**
	 * 上一页
	 * @param preBtn
	 */
	public final void previousPage(View preBtn){
		searchStarted2 = false;
		// pageIndex is not clamped, so calling this at page 0 requests page -1; callers must check
		// getPageIndex first.
		pageIndex--;
		doSearch(pageIndex);
	}

	/**
	 * 设置搜索行为监听器，默认为空。
	 * @param listener
	 */
	public final void setInputListener(SearchInputCallback listener) {
		this.inputListener = listener;
	}

	/**
	 * 设置搜索数据回调监听器。
	 * @param listener
	 */
	public final void setResultListener(SearchResultListener listener){
		this.resultListener = listener;
	}

	/**
	 * 清空搜索内容（输入框的内容）
	 */
	@Override
	public final void clearText(){
		if (searchText != null) {
			searchText.setText(null);
		}
	}

	/**
	 * 后面追加内容。与输入行为相关
	 */
	@Override
	public final void appendText(String str){
		if (searchText != null) {
			searchText.append(str);
			searchText.setSelection(searchText.length());
		}
	}

	/**
	 * 获取当前页码号
	 * @return
	 */
	public final int getPageIndex(){
		return pageIndex;
	}

	/**
	 * 获取内容分页大小
	 * @return
	 */
	public final int getPageSize(){
		return pageSize;
	}

	/**
	 * 设置是否启用搜索列表，启用时加载搜索列表布局。
	 * @param suggestion
	 */
	public final void setSuggestions(boolean suggestion) {
		suggestionsEnabled = suggestion;
		// Disabling sets suggestionLayout to null, which makes search skip the suggestion window
		// entirely.
		if (suggestionsEnabled) {// 如果启用列表悬空
			// Inflated without a parent because it is later placed in SuggestionPopupWindow; each
			// enabling call builds a fresh layout and list.
			suggestionLayout = (LinearLayout) mInflator.inflate(
					R.layout.search_suggestion_view, null);
		} else {
			suggestionLayout = null;
		}
		if (suggestionLayout != null) {
			suggestionList = new ListView(getContext());
			LayoutParams listParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			suggestionList.setLayoutParams(listParams);
			suggestionLayout.addView(suggestionList);
		}
	}

	/**
	 * 设置输入框在触摸模式下是否可获取焦点
	 * @param isInTouchMode
	 */
	@Override
	public void setFocusableInTouchMode(boolean isInTouchMode){
		// Applies to the inner text field only; super is not called, so this layout's own setting
		// is unchanged.
		if (searchText != null) {
			searchText.setFocusableInTouchMode(isInTouchMode);
			if (isInTouchMode) {
	            // 默认获取焦点
	            searchText.requestFocus();
			} else {
				searchText.clearFocus();
			}
		}
	}
	
	/**
	 * 设置搜索类型，为null时使用默认配置。
	 * @param type
	 */
	public final void setSearchType(SearchType type){
		// A null type yields index 0 with the default source and category; a non-null type is
		// stored as given.
		if (type == null) {
			searchType = new SearchType();
			searchType.setIndex(0);
			searchType.setSource(SearchType.DEFAULT_SOURCE);
			searchType.setCategory(SearchType.DEFAULT_CATEGORY);
		} else {
			searchType = type;
		}
	}

	/**
	 * 弹出弹框，弹框为空时创建搜索结果弹框
	 * @param pp
	 * @param v
	 */
	public final void showSuggestionPopup(PopupWindow pp,View v){
		// A null argument creates an empty SuggestionPopup stored in popupWindow and shows
		// nothing; a non-null one drops down under v unless disableSuggestionPopup was called.
		if(pp == null){//构建一个空的弹框
			popupWindow = new SuggestionPopup(new View(getContext()),
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
					false);
		} else {
			if(showSuggestionPopup){
				MainUIActivity.setExit(false);
				pp.showAsDropDown(v);//下拉
			}
		}
	}

	/**
	 * 是否从第一页开始的搜索请求
	 * @return
	 */
	public final boolean isSearchStarted() {
		return searchStarted2;
	}

	/**
	 * 设置搜索文字监听器。
	 * @param listener
	 */
	public final void setTextListener(SearchTextListener listener) {
		this.textListener = listener;
	}

	/**
	 * 设置字符串分隔符，为null时设为空字符串。
	 * @param separator
	 */
	public final void setSeparator(String separator){
		this.separator = separator == null? "" : separator;
	}

	/**
	 * 搜索时不再通知handler，参数未使用。
	 * @param hide
	 */
	public final void hideHint(boolean hide){
		// The argument is ignored and the flag is only ever turned off; nothing here turns it back
		// on.
		this.hintVisible = false;
	}

	/**
	 * 禁止弹出搜索结果弹框，参数未使用。
	 * @param disable
	 */
	public final void disableSuggestionPopup(boolean disable){
		// The argument is ignored; once called, drop-down shows stay off for this view.
		this.showSuggestionPopup = false;
	}

	/**
	 * 设置搜索状态监听接口。
	 * @param stateListener
	 */
	public final void setStateListener(SearchStateListener stateListener) {
		this.stateListener = stateListener;
	}

}
