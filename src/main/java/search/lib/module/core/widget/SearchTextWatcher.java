package search.lib.module.core.widget;

import android.text.Editable;
import android.text.TextWatcher;

import wind.deposit.search.module.view.SearchView;

/**
 * Passes text changes to the box's text listener and, 300 ms after the last change, asks for
 * suggestions for the current text (message 8).
 */
public class SearchTextWatcher implements TextWatcher {
    private final SearchView searchView;

    public SearchTextWatcher(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (searchView.onTextChangeListener != null) {
            searchView.onTextChangeListener.onTextChanged(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        searchView.textChanged = true;
        if (searchView.onTextChangeListener != null) {
            searchView.onTextChangeListener.onAfterTextChanged(s.toString());
        }
        searchView.handler.removeMessages(8);
        searchView.handler.sendEmptyMessageDelayed(8, 300);
    }
}
