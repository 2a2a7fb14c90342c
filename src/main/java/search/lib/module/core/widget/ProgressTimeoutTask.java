package search.lib.module.core.widget;

import java.util.TimerTask;

import wind.deposit.search.module.view.SearchView;

/** Fires when a search has shown its progress popup too long: the popup is dismissed. */
public class ProgressTimeoutTask extends TimerTask {
    private final SearchView searchView;

    public ProgressTimeoutTask(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void run() {
        searchView.handler.sendEmptyMessage(7);
    }
}
