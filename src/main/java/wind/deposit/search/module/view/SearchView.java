/*
 * A search widget combining a text field, an optional voice button, a go button and popup windows
 * for suggestions, progress and results. performSearch (also run by handler message 8 on the
 * current text) shows the suggestion popup and asks the shared SearchEngine.instance for
 * suggestions, which are answered through SearchResultCallback. The go button and the paging
 * methods call search, which shows progress and requests a results page through a SearchCallback.
 * Popup and list updates are sent as numbered messages to the handler, so they run on its thread.
 * initView must run after the XML attributes are read, because it applies the hint, icons,
 * voiceSearch and showSuggestion.
 */
package wind.deposit.search.module.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.Timer;

import app.util.AppUtils2;

import search.lib.module.core.callback.voice.VoiceCallback;
import search.lib.module.core.callback.voice.manager.VoiceManager;
import search.lib.module.core.engine.SearchEngine;
import search.lib.module.core.engine.suggest.SuggestAdapter;
import search.lib.module.core.engine.type.SearchType;
import search.lib.module.core.widget.ProgressTimeoutTask;
import search.lib.module.core.widget.ResultPopupWindow;
import search.lib.module.core.widget.SearchCallback;
import search.lib.module.core.widget.SearchDelayTask;
import search.lib.module.core.widget.SearchKeyListener;
import search.lib.module.core.widget.SearchTextWatcher;
import search.lib.module.core.widget.SuggestPopupWindow;

import data.search.result.SearchResult;

import wind.deposit.R;

public class SearchView extends LinearLayout implements View.OnClickListener, VoiceCallback {
    public interface TextChangeListener {
        void onTextChanged(String text);
        void onAfterTextChanged(String text);
    }

    public interface SearchListener {

        void onSearchResult(Object data);

        void onSearch(String text);
    }

    public interface SuggestListener {
        void onSuggest(SearchResult data);
    }

    public interface VoiceClickListener {
        void onVoiceClick(View v);
    }

    public static final String TAG = SearchView.class.getName();

    public ImageView voiceButton = null;

    public AutoCompleteTextView editText = null;

    public ImageView goButton = null;

    public ProgressBar progressBar = null;

    public boolean voiceSearch = false;
    public ArrayList<String> dataSource = null;
    public PopupWindow progressPopup = null;
    public SearchEngine searchEngine = null;
    /**
     * Together with voiceRecording, gates the VoiceManager start in onClick: voice input starts
     * only when voiceMode is 1 and voiceRecording is false.
     */
    public int voiceMode = 1;
    public SearchListener onSearchListener;
    public SuggestListener onSuggestListener;
    public long progressTimeoutMs = 5000L;
    public int pageNo = 0;
    /**
     * Rows per page for search; 0x14 is 20, the same count CommonSearchView requests.
     */
    public int pageSize = 0x14;
    /**
     * Page size for suggestion requests in performSearch, kept separate from pageSize.
     */
    public int suggestPageSize = 0x14;

    public boolean autoSearch = false;
    /**
     * Written only through the static setSearching helper in this class.
     */
    public boolean searching = false;
    public boolean showSuggestion = false;
    /**
     * When true, go icon clicks are ignored; the paging methods still call search.
     */
    public boolean goDisabled = false;
    /**
     * When false, search posts no progress popup of its own.
     */
    public boolean useDefaultProgress = true;
    /**
     * Holds either a color or a drawable id; performSearch decides which when it builds the
     * suggestion popup.
     */
    public int suggestBackgroundColor = 0;
    public SuggestPopupWindow suggestWindow = null;
    public LinearLayout suggestView = null;
    public ListView suggestList = null;
    public SuggestAdapter suggestAdapter = null;
    public SearchType searchType;
    /**
     * The last value passed to setText; it does not follow later typing, unlike getCurrentText.
     */
    public String text;
    public ViewGroup resultView;
    public ResultPopupWindow pwResult;
    public LayoutInflater inflater = null;
    /**
     * Set true by the go click and by performSearch when a suggest listener exists, and false by
     * the paging methods.
     */
    public boolean textChanged = false;
    /**
     * Passed as the suffix of suggestion requests; the XML constructor can replace this default
     * with null when the attribute is absent.
     */
    public String productSuffix = "OF";
    /**
     * When false, showPopup never displays a popup, though it still creates pwResult when given
     * null.
     */
    public boolean showPopWindow = true;
    public InputMethodManager inputMethodManager;

    // handle msg
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
							case 0: // show the result popup
								showResult(SearchView.this, true);
								break;
                case 5: // show the result popup if it exists
									if (pwResult != null) {
										showPopup(pwResult, SearchView.this);
									}
									break;
                case 7: // dismiss the progress popup
                    dismissPopup(progressPopup);
                    break;
                case 6: // show the progress popup
                    if (progressPopup == null){
                        // Built once on the first show and reused afterwards: a full-screen layer
                        // of black at alpha 150 of 255 (about 59 percent opaque) with a spinner
                        // centred in it.
                        LinearLayout mLine = new LinearLayout(getContext());
                        LayoutParams lp = new LayoutParams(
                                LayoutParams.FILL_PARENT,
                                LayoutParams.FILL_PARENT);
                        mLine.setBackgroundColor(Color.argb(150, 0, 0, 0));
                        mLine.setLayoutParams(lp);
                        progressBar = new ProgressBar(getContext());
                        progressBar.setMax(100);
                        mLine.addView(progressBar);
                        mLine.setGravity(Gravity.CENTER);

                        // The final true makes the popup focusable, so it takes input while shown.
                        progressPopup = new PopupWindow(mLine, LayoutParams.FILL_PARENT,
                                LayoutParams.FILL_PARENT, true);
                        progressBar.setFocusableInTouchMode(true);
                        progressBar.setFocusable(true);
                    }

                    progressPopup.showAtLocation(SearchView.this, Gravity.CENTER, 0, 0 );
                    // Every show schedules a timeout on the handler, firing after
                    // progressTimeoutMs.
                    handler.postDelayed(new ProgressTimeoutTask(SearchView.this), progressTimeoutMs);
                    break;

                case 3: // refresh the suggestion list
                    // The adapter is reattached each time because setShowSuggestion can replace
                    // suggestList with a new ListView; both suggestList and suggestAdapter must be
                    // non-null here.
                    suggestList.setAdapter(suggestAdapter);
                    suggestAdapter.notifyDataSetChanged();
                    break;

                case 4: // put the result view into the result popup
									// resultView is added only while the result popup is hidden.
									if(pwResult != null && !pwResult.isShowing()){
                        LinearLayout lay = pwResult.contentLayout;
                        if(resultView != null){
                            lay.addView(resultView);
                        }
									}
									break;

                case 1: // re-enable the input field
                    editText.setEnabled(true);
                    editText.setFocusable(true);
                    break;
                case 8: // run a suggestion search for the current text
                    // Uses the live trimmed text together with productSuffix.
                    performSearch(editText.getText().toString().trim(), productSuffix);
                    break;
            }
          }
      };

      public boolean voiceRecording = true;
      public SearchView.TextChangeListener onTextChangeListener = null;
      public int voiceIconRes;
      public int goIconRes;
      public String hint;

      public static int pageNoOf(SearchView searchView){
          return searchView.pageNo;
      }

      public static int pageSizeOf(SearchView searchView){
          return searchView.pageSize;
      }

      public static SearchView.SearchListener searchListenerOf(SearchView searchView){
          return searchView.onSearchListener;
      }

    /**
     * Runs a full search for the trimmed text at page targetPage. onSearch is called before the empty
     * check, so listeners also see empty text. Empty text shows a toast and leaves pageNo
     * unchanged.
     */
    public final void search(int targetPage){
        final String text = editText.getText().toString().trim();
        if(onSearchListener != null) {
            onSearchListener.onSearch(text);
        }
        if(text == null || text.equals("")){
            AppUtils2.showToast(getResources().getString(R.string.keywords_empty_toast), Toast.LENGTH_SHORT);
            return;
        }

        // Stored only after the empty check, so on empty text pageNo keeps whatever the caller
        // left in it.
        pageNo = targetPage;

        SearchDelayTask ct = new SearchDelayTask(this);
        // Delayed task fires 800 ms later on the handler's thread.
        handler.postDelayed(ct, 800);
        // The keyboard is hidden and suggestions dismissed unless a progress popup is already
        // showing, including on the first search before the popup is built.
        if (progressPopup == null || !progressPopup.isShowing())
        {
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            dismissSuggestions();
        }

        // Progress goes through message 6 on the handler, which also schedules its timeout.
        if (useDefaultProgress)
            showProgress();
        String currentText = editText.getText().toString().trim();
        // A fresh SearchCallback is installed on every search because the engine is shared, and
        // performSearch or CommonSearchView may have replaced its callbacks.
        searchEngine.searchCallback = new SearchCallback(this);
        searchEngine.isSuggest = false;
        // With no type set, a debug message is logged and setSearchType(null) installs a default
        // instead of failing.
        if (searchType == null) {
            com.selmetix.log.log1.LogHelper.d(TAG, new NullPointerException("SearchType: you must call setSearchType() function at least."
            ).getMessage());
            setSearchType(null);
        }
        // Example: onNextPage from page 0 reaches this with pageNo 1 and pageSize 20.
        searchEngine.search(currentText, pageNo, pageSize);
    }

    public SearchView(Context context)
    {
        super(context);
        initView();
    }

    /**
     * Clears textChanged, the opposite of the go click. Example: pageNo 2 becomes 3, then search
     * stores 3 again. If the text is empty, the increment still stays, because search returns
     * before its own assignment.
     */
    public void onNextPage(View v)
    {
        textChanged = false;
        pageNo += 1;
        search(pageNo);
    }

    /**
     * Mirror of onNextPage: pageNo 3 becomes 2 before search runs, with the same empty-text
     * behaviour.
     */
    public void onPrevPage(View view)
    {
        textChanged = false;
        pageNo -= 1;
        search(pageNo);
    }

    public SearchView(Context context, AttributeSet attrs){
        super(context, attrs);
        // The custom attributes are read before initView, which applies them.
        TypedArray styledArray = context.obtainStyledAttributes(attrs, R.styleable.SearchView);
        try {
            voiceIconRes = styledArray.getResourceId(R.styleable.SearchView_searchVoiceIcon, 0);
            goIconRes = styledArray.getResourceId(R.styleable.SearchView_searchGoIcon, 0);
            hint = styledArray.getString(R.styleable.SearchView_searchHint);
            autoSearch =  styledArray.getBoolean(R.styleable.SearchView_autoSearch,false);
            showSuggestion = styledArray.getBoolean(R.styleable.SearchView_showSuggestion, false);
            // TypedArray.getString returns null for an unset attribute, so this can overwrite the
            // "OF" default with null, unlike setProductSuffix, which maps null to empty.
            productSuffix = styledArray.getString(R.styleable.SearchView_productSuffix);
            // Defaults to the light grey 0xEEEEEE when unset.
            suggestBackgroundColor = styledArray.getInteger(R.styleable.SearchView_suggestBackground, Color.rgb(0xee, 0xee, 0xee));
            styledArray.getInteger(R.styleable.SearchView_resultBackground, Color.rgb(0xee, 0xee, 0xee));
            // Defaults to true here, whereas the one-argument constructor keeps the field's false
            // and so hides the voice button.
            voiceSearch = styledArray.getBoolean(R.styleable.SearchView_voiceSearch, true);
        } catch (UnsupportedOperationException e) {

            com.selmetix.log.log1.LogHelper.d(TAG, e.getMessage());
        } finally {
            styledArray.recycle();
        }

        initView();
    }

    /**
     * Only pageNo is used: the request runs with the view's own pageSize field, and v is not read.
     */
    public static void searchPageAt(SearchView searchView, View v, int pageNo, int pageSize)
    {
        searchView.search(pageNo);
    }

    /**
     * Stores the flag and returns the same value, so the call can sit inside an expression.
     */
    public static boolean setSearching(SearchView searchView, boolean searching)
    {
        searchView.searching = searching;
        return searching;
    }

    /**
     * Posts message 6 rather than building the popup directly, so the work happens on the
     * handler's thread; with useDefaultProgress false, nothing is shown.
     */
    public void showProgress()
    {
        if (useDefaultProgress){
            handler.sendEmptyMessage(6);
            return;
        }
    }

    /**
     * Returns the live trimmed text, or null when the field was not found.
     */
    public String getCurrentText() {
        String text = null;
        if (editText != null) {
            text = editText.getText().toString().trim();
        }

        return text;
    }

  public ArrayList<String> getDataSource()
  {
    return dataSource;
  }

  public SearchView.SearchListener getOnSearchListener()
  {
    return onSearchListener;
  }

  public SearchView.SuggestListener getOnSuggestListener()
  {
    return onSuggestListener;
  }

  public SearchView.TextChangeListener getOnTextChangeListener() {
      return onTextChangeListener;
  }

  public SearchView.VoiceClickListener getOnVoiceClickListener() {
      return onVoiceClickListener;
  }


  public int getPageNo()
  {
    return pageNo;
  }

  public int getPageSize()
  {
    return pageSize;
  }

  public String getProductSuffix()
  {
    return productSuffix;
  }

  public ResultPopupWindow getPwResult()
  {
    return pwResult;
  }

  public ViewGroup getResultView()
  {
    return resultView;
  }

  public SearchType getSearchType()
  {
    return searchType;
  }

  public SuggestAdapter getSuggestAdapter()
  {
    return suggestAdapter;
  }

  public View getSuggestView()
  {
    return suggestView;
  }

  public String getText()
  {
    return text;
  }

  @Override
  public void onClick(View vid)
  {
      // Clicks are told apart by view id, so the ids in the searchview layout must match these.
      if (vid.getId() == R.id.search_voice_button) {
          // voiceRecording starts true, so this start only happens after something clears it; the
          // voice listener is notified either way.
          if (voiceMode == 1 && !voiceRecording) {
              VoiceManager.getInstance(getContext()).start();
          }
          if (onVoiceClickListener != null) {
              onVoiceClickListener.onVoiceClick(vid);
          }
      } else if (vid.getId() == R.id.search_go_icon) {
          // A go click starts a new search from page 0 and marks the text as changed.
          if (!goDisabled) {
              textChanged = true;
              pageNo = 0;
              search(pageNo);
          }
      }
  }

  public void setAutoSearch(boolean autoSearch)
  {
    this.autoSearch = autoSearch;
  }

  @Override
  public void setFocusableInTouchMode(boolean focusable)
  {
    if (editText != null)
    {
      editText.setFocusableInTouchMode(focusable);
      if (focusable) {
          editText.requestFocus();
      } else {
          editText.clearFocus();
      }
    }
  }

  public void setOnSearchListener(SearchView.SearchListener onSearchListener)
  {
    this.onSearchListener = onSearchListener;
  }

  public void setOnSuggestListener(SearchView.SuggestListener onSuggestListener)
  {
    this.onSuggestListener = onSuggestListener;
  }

  public void setOnTextChangeListener(SearchView.TextChangeListener onTextChangeListener) {
      this.onTextChangeListener = onTextChangeListener;
  }

  public SearchView.VoiceClickListener onVoiceClickListener;

  public void setOnVoiceClickListener(SearchView.VoiceClickListener onVoiceClickListener) {
      this.onVoiceClickListener = onVoiceClickListener;
  }

  public void setPageNo(int pageNo)
  {
    this.pageNo = pageNo;
  }

  public void setPageSize(int pageSize)
  {
    this.pageSize = pageSize;
  }

  /**
   * Null becomes an empty string, so this setter never stores a null suffix.
   */
  public void setProductSuffix(String productSuffix)
  {
      if (productSuffix == null){
          this.productSuffix = "";
      }else{
          this.productSuffix = productSuffix;
      }
  }

  public void setPwResult(ResultPopupWindow pwResult)
  {
    this.pwResult = pwResult;
  }

  /**
   * Null installs a default type: data type 0 with the SearchType default category and
   * subcategory.
   */
  public void setSearchType(SearchType searchType)
  {
    if (searchType == null) {
        this.searchType = new SearchType(
        );
        this.searchType.setDataType(0);
        this.searchType.category = SearchType.defaultCategory;
        this.searchType.subCategory = SearchType.defaultSubCategory;
    } else{
        this.searchType = searchType;
    }
  }

  public void setShowPopWindow(boolean showPopWindow)
  {
    this.showPopWindow = showPopWindow;
  }

  /**
   * Rebuilds the suggestion panel on every call; when enabled, it inflates a new panel and a new
   * list without a footer, replacing the list initView made. Needs inflater, so it must run after
   * initView sets it. An already built suggestion popup keeps its old view until performSearch
   * passes the new one through setSuggestView.
   */
  public void setShowSuggestion(boolean showSuggestion)
  {
    this.showSuggestion = showSuggestion;
      this.suggestView = null;
      if (showSuggestion) {
          this.suggestView = ((LinearLayout) inflater.inflate(R.layout.search_suggestion_view, null));
      }

      if (this.suggestView != null) {
          suggestList = new ListView(getContext());
          suggestList.setLayoutParams(new LayoutParams(
                  LayoutParams.FILL_PARENT,
                  LayoutParams.FILL_PARENT));
          suggestView.addView(suggestList);
      }
  }

  public void setSuggestAdapter(SuggestAdapter suggestAdapter)
  {
    this.suggestAdapter = suggestAdapter;
  }

  public void setSuggestData(ArrayList<String> suggestData)
  {
    dataSource = suggestData;
  }

  public void setSuggestView(LinearLayout suggestView) {
    this.suggestView = suggestView;
  }

  public void setText(String text)
  {
    this.text = text;
    // Setting the field text also reaches the text watcher added in initView.
    editText.setText(text);
  }

  public void setTextChanged(boolean textChanged)
  {
    this.textChanged = textChanged;
  }

  public void setUseDefaultProgress(boolean useDefaultProgress)
  {
      this.useDefaultProgress = useDefaultProgress;
  }

  public void setVoiceSearch(boolean voiceSearch)
  {
    this.voiceSearch = voiceSearch;
  }



  public void initView()
  {
    if (inflater == null){
        // The inflater is kept in the field because setShowSuggestion reuses it.
        inflater = LayoutInflater.from(getContext());
    }
      inflater.inflate(R.layout.searchview, this);
      // This list carries a footer hint; setShowSuggestion replaces it when suggestions are on.
      suggestList = new ListView(getContext());
      suggestList.setLayoutParams(new LayoutParams(
              LayoutParams.FILL_PARENT,
              LayoutParams.FILL_PARENT));

      TextView footerView = new TextView(getContext());
      footerView.setText(getResources().getString(R.string.xlistview_footer_hint_normal));
      footerView.setGravity(Gravity.CENTER);
      suggestList.addFooterView(footerView);

    this.voiceButton = ((ImageView)findViewById(R.id.search_voice_button));
    this.editText = ((AutoCompleteTextView)findViewById(R.id.search_src_text));
    this.goButton = ((ImageView)findViewById(R.id.search_go_icon));

    if(hint != null && !hint.equals("")){
        editText.setHint(this.hint);
    }

    // Resource ids read as 0 when the attribute is missing, so only positive ids replace the
    // layout's icons.
    if(voiceIconRes > 0){
        voiceButton.setImageResource(this.voiceIconRes);
    }

    if (goIconRes > 0){
        goButton.setImageResource(this.goIconRes);
    }

    if(voiceButton != null){
        // With voiceSearch false, the voice button is hidden and gets no click listener.
        if (voiceSearch) {
            voiceButton.setVisibility(View.VISIBLE);
            voiceButton.setOnClickListener(this);
        }else{
            voiceButton.setVisibility(View.GONE);
        }
    }

    if(goButton != null) {
        goButton.setOnClickListener(this);
    }

    getContext();
    // shared engine instance, created on first use
    if (SearchEngine.instance == null) {
        SearchEngine.instance = new SearchEngine();
    }
    searchEngine = SearchEngine.instance;
    // Mode 3 is set on the shared engine, so it applies to every user of SearchEngine.instance.
    searchEngine.setSearchMode(3);

      // edittext
      if (editText != null) {
          // Shows a search action key on the soft keyboard.
          editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

          if (editText != null) {
              editText.addTextChangedListener(new SearchTextWatcher(this));

              editText.setOnKeyListener(new SearchKeyListener(this));

          }
      }

      // Runs last, once the inflater exists and showSuggestion holds its attribute value.
      setShowSuggestion(showSuggestion);
  }

  public boolean isTextChanged()
  {
    return textChanged;
  }

  /**
   * Updates the suggestion popup for keyword and asks the engine for suggestions. Empty text closes
   * the popup but still sends a suggest request.
   */
  public void performSearch(final String keyword, String suffix) {
      if ((keyword == null) || (keyword.equals(""))) {
          // Empty keyword: the suggestion popup closes, and with a suggest listener present, the
          // result popup closes too.
          if ((suggestView != null) && (suggestWindow != null)) {
              dismissPopup(suggestWindow);
          }
          if (onSuggestListener != null) {
              this.showResult(this, false);
          }
      } else {
          // The popup is built only once, and only when suggestView exists, which is when
          // suggestions are enabled.
          if ((suggestWindow == null) && (suggestView != null)) {
              // Example: a suggestBackgroundColor of 0 gives the hex "0", shorter than 4 digits,
              // so it is applied as color 0, fully transparent.
              String strHexbg = Integer.toHexString(suggestBackgroundColor);
              String strHexsound = Integer.toHexString(R.drawable.sound);
              // a value sharing the drawable id prefix is a resource, anything else a color
              if (strHexbg.length() >= 4 && strHexbg.subSequence(0, 4).toString().equals(strHexsound.substring(0, 4))) {
                  suggestView.setBackgroundResource(suggestBackgroundColor);
              } else {
                  suggestView.setBackgroundColor(suggestBackgroundColor);
              }
              // The final false makes the popup non-focusable, so the text field keeps input while
              // it shows.
              suggestWindow = new SuggestPopupWindow(suggestView, LayoutParams.FILL_PARENT,
                      LayoutParams.FILL_PARENT, false);
              if (editText != null) {
                  // Any touch on the field closes the suggestion popup; returning false lets the
                  // field still handle the touch.
                  editText.setOnTouchListener(new OnTouchListener() {
                      @Override
                      public boolean onTouch(View v, MotionEvent event) {
                          if ((suggestWindow != null) && (suggestWindow.isShowing())) {
                              dismissPopup(suggestWindow);
                          }
                          return false;
                      }
                  });
              }
          }
          if (onSuggestListener != null) {

              this.showResult(this, true);

          }
          // The current panel and keyword are handed over on every call, and the popup is shown
          // only if it is hidden.
          if ((suggestView != null) && (suggestWindow != null)) {
              suggestWindow.setSuggestView(suggestView);
              suggestWindow.setKeyword(keyword);
              if (suggestWindow.isShowing() == false) {
                  int[] xy = new int[2];
                  this.getLocationOnScreen(xy);
                  int y = xy[1];
                  MainUIActivity.setExit(false);
                  showPopup(suggestWindow, this);
              }
          }
      }
      // A new callback is installed on each call, and isSuggest is set true, the counterpart of
      // search setting it false.
      SearchResultCallback searchResultCallback = new SearchResultCallback(this);
      searchEngine.suggestCallback = searchResultCallback;
      searchEngine.isSuggest = true;
      // With a suggest listener, every suggestion request restarts from page 0.
      if (onSuggestListener != null) {
          textChanged = true;
          pageNo = 0;
      }
      // This also runs for empty keywords, and with a null searchType if setSearchType was never
      // called.
      searchEngine.suggest(keyword, pageNo, suggestPageSize, suffix, searchType);

  }

  /**
   * Shows or hides pwResult below anchor; see showPopup for what happens while pwResult is still
   * null.
   */
  public void showResult(View anchor, boolean show) {

      if (show) {
          showPopup(pwResult, anchor);
      }else{
          dismissPopup(pwResult);
      }

  }

 public void dismissSuggestions()
  {
    if ((suggestWindow != null) && (suggestWindow.isShowing())){
        dismissPopup(suggestWindow);
        return;
    }
  }

    /**
     * Passing null displays nothing: a new blank ResultPopupWindow is stored in pwResult, so the
     * first showResult only creates the popup and a later call shows it below v. With
     * showPopWindow false, nothing is displayed.
     */
    public void showPopup(PopupWindow popupWindow, View v) {
        if (popupWindow == null) {
            View vv = new View(getContext());
            pwResult = new ResultPopupWindow(vv, LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT, false);
        } else if(showPopWindow){
            // setExit(false) before each show pairs with setExit(true) in dismissPopup.
            MainUIActivity.setExit(false);
            popupWindow.showAsDropDown(v);
         }
    }

    /**
     * Does nothing for a null or hidden popup, so it can be called repeatedly.
     */
    public final void dismissPopup(PopupWindow popupWindow){
        if( popupWindow != null && popupWindow.isShowing() == true){
            MainUIActivity.setExit(true);
            popupWindow.dismiss();

      }
  }

}
