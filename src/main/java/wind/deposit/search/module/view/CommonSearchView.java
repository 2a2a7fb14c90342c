/*
 * A search bar built from the common_search_view layout. The search button, or the static search
 * helper, calls doSearch, which sends a non-empty keyword to the shared SearchEngine.instance with
 * this view as its callback. Results reach onResult and are passed on to the listener stored by
 * setSearchEngineListener. The sound button starts voice input only when searchMode is 1 and
 * autoSearch is false; the constructor prepares the VoiceManager under the same condition.
 */
package wind.deposit.search.module.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import ui.bell.ViewSelector;

import app.util.AppUtils2;

import search.lib.module.core.callback.engine.SearchEngineListener;
import search.lib.module.core.callback.voice.VoiceCallback;
import search.lib.module.core.callback.voice.manager.VoiceManager;
import search.lib.module.core.condition.SearchCondition;
import search.lib.module.core.engine.SearchEngine;
import search.lib.module.core.widget.CommonSearchTextWatcher;

import wind.deposit.R;

public class CommonSearchView extends RelativeLayout implements View.OnClickListener, VoiceCallback, SearchEngineListener {
    public Context context;
    public EditText searchEdit;
    public ImageView soundButton;
    public ImageView searchButton;
    public SearchEngineListener searchEngineListener;
    /**
     * searchMode and autoSearch together gate voice input in both the constructor and onClick;
     * with the defaults 1 and true, the gate is closed.
     */
    public int searchMode = 1;
    public boolean autoSearch = true;

    public CommonSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.common_search_view, this);
        soundButton = (ImageView)findViewById(R.id.common_search_sound);
        searchButton = (ImageView)findViewById(R.id.common_search_btn);
        searchEdit = (EditText)findViewById(R.id.common_search_edit);

        soundButton.setOnClickListener(CommonSearchView.this);
        soundButton.setImageDrawable(ViewSelector.bgSelector(context, R.drawable.common_search_sound, R.drawable.common_search_sound));
        searchButton.setOnClickListener(CommonSearchView.this);
        searchButton.setImageDrawable(ViewSelector.bgSelector(context, R.drawable.common_search_btn, R.drawable.common_search_btn));

        // This runs during construction, so it only sees the field initializers; changing either
        // field later affects onClick but not this prepare call.
        if (searchMode == 1 && !autoSearch) {
            VoiceManager.getInstance(context).prepare();
        }

        searchEdit.addTextChangedListener(new CommonSearchTextWatcher(this));
    }

    /**
     * Static entry point that forwards to doSearch on the given view.
     */
    public static void search(CommonSearchView view, boolean isShowTip) {
        view.doSearch(isShowTip);
    }

    /**
     * Empty text starts no request; isShowTip decides whether a toast appears instead, and the
     * search button passes true.
     */
    public final void doSearch(boolean isShowTip){
        String keyword = searchEdit.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            // The first page of the keyword's results (20 rows) comes back to onResult.
            if (SearchEngine.instance == null) {
                SearchEngine.instance = new SearchEngine();
            }
            // SearchEngine.instance is shared with SearchView, which also overwrites
            // searchCallback, so results go to whichever view set it last.
            SearchEngine.instance.searchCallback = this;
            // Cleared because SearchView.performSearch sets isSuggest to true on the same shared
            // engine.
            SearchEngine.instance.isSuggest = false;
            SearchEngine.instance.search(keyword, 0, 20);
        }else if (isShowTip) {
            String tip = context.getString(R.string.common_search_input_keyword);
            AppUtils2.showToast(tip, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == soundButton) {
            if (searchMode == 1 && !autoSearch) {
                VoiceManager.getInstance(context).start();
            }
        } else if (v == searchButton) {
            doSearch(true);
        }
    }

    /**
     * Relays engine results unchanged; with no listener set, the result is discarded.
     */
    @Override
    public void onResult(Object data) {
        if (searchEngineListener != null) {
            searchEngineListener.onResult(data);
        }
    }

    public void setSearchCondition(SearchCondition searchCondition) {
    }

    public void setSearchEngineListener(SearchEngineListener listener) {
        searchEngineListener = listener;
    }
}
