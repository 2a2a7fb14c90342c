package search.lib.module.core.widget;

import android.text.Editable;
import android.text.TextWatcher;

import wind.deposit.search.module.view.CommonSearchView;

/** With autoSearch on, each edit searches the box's text; an empty box shows no tip. */
public class CommonSearchTextWatcher implements TextWatcher {
    private final CommonSearchView searchView;

    public CommonSearchTextWatcher(CommonSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (searchView.autoSearch) {
            CommonSearchView.search(searchView, false);
        }
    }
}
