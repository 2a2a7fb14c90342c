package wind.deposit.bussiness.recommend.listener;

import wind.deposit.bussiness.recommend.view.ObservableScrollView;

/**
 * Told each time an ObservableScrollView scrolls, with the new and the previous offsets.
 */
public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView view, int x, int y, int oldx, int oldy);
}
