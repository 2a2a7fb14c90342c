/*
 * Runnable that scrolls a RainbowHeaderView to the position given in its constructor.
 */
package app.rainbow.header.scroll;

import wind.deposit.bussiness.news.ui.rainbow.RainbowHeaderView;

/**
 * 控制滑动到指定view
 */

public final class ScrollToIndexTask implements Runnable {

    public final RainbowHeaderView view;
    public final int position;

    public ScrollToIndexTask(final RainbowHeaderView view, final int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public final void run() {
        // The position never changes after construction, so running this twice scrolls to the same
        // place; the offset is always 0.0F.
        this.view.setScrollPosition(this.position, 0.0F, true);
    }
}
