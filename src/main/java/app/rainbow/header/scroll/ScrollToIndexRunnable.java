/*
 * Runnable that scrolls a RainbowHeaderView to a position fixed at construction.
 */
package app.rainbow.header.scroll;

import wind.deposit.bussiness.news.ui.rainbow.RainbowHeaderView;

/**
 * 滚动到指定位置
 */

public final class ScrollToIndexRunnable implements Runnable {

    public final RainbowHeaderView view;
    public final int position;

    public ScrollToIndexRunnable(final RainbowHeaderView view, final int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public final void run() {
        // The captured position is used whatever the view's selection is when this runs; the
        // offset passed is always 0.0F.
        this.view.setScrollPosition(this.position, 0.0F, true);
    }
}
