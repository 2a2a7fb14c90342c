package search.lib.module.core.widget;

import java.util.TimerTask;

import wind.deposit.search.module.view.SearchView;

/** Fires a while after a search starts: the input field takes text again. */
public class SearchDelayTask extends TimerTask {
    private final SearchView searchView;

    public SearchDelayTask(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void run() {
        searchView.handler.sendEmptyMessage(1);
    }
}
