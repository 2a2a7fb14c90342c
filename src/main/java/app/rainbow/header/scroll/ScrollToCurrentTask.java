/*
 * Runnable that scrolls a RainbowHeaderView to its own selected position.
 */
package app.rainbow.header.scroll;

import wind.deposit.bussiness.news.ui.rainbow.RainbowHeaderView;

public final class ScrollToCurrentTask implements Runnable {

    public final RainbowHeaderView view;

    public ScrollToCurrentTask(final RainbowHeaderView view) {
        this.view = view;
    }

    @Override public final void run() {
        // selectedPosition is read when run() executes, not when the task is built, so it reflects
        // the selection at that moment.
        this.view.setScrollPosition(this.view.selectedPosition, 0.0F, true);
    }
}
