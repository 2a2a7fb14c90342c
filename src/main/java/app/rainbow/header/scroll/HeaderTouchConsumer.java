/*
 * Touch listener bound to a RainbowHeaderView.
 */
package app.rainbow.header.scroll;

import android.view.MotionEvent;
import android.view.View;

import wind.deposit.bussiness.news.ui.rainbow.RainbowHeaderView;

/**
 * 头部
 */
public final class HeaderTouchConsumer implements View.OnTouchListener {

    public final RainbowHeaderView view;

    public HeaderTouchConsumer(final RainbowHeaderView view) {
        this.view = view;
    }

    /**
     * The switch has only a default case, so every action falls through to return true, which
     * marks each touch event as consumed.
     */
    @Override public final boolean onTouch(final View v, final MotionEvent event) {
        switch (event.getAction()) {
            default:
                break;
        }

        return true;
    }
}
