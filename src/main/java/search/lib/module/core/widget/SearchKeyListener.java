package search.lib.module.core.widget;

import android.view.KeyEvent;
import android.view.View;

import wind.deposit.search.module.view.SearchView;

/** The keyboard's enter key searches from the first page, as the go button does. */
public class SearchKeyListener implements View.OnKeyListener {
    private final SearchView searchView;

    public SearchKeyListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) return false;
        if (event.getAction() == KeyEvent.ACTION_UP && !searchView.goDisabled) {
            searchView.textChanged = true;
            searchView.pageNo = 0;
            searchView.search(0);
        }
        return true;
    }
}
