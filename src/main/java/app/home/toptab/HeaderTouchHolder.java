/*
 * Item-select listener for a RainbowHeaderView that keeps the TopTabFragment passed at
 * construction in a final field.
 */
package app.home.toptab;

import wind.deposit.bussiness.news.ui.rainbow.RainbowHeaderView;

public final class HeaderTouchHolder implements RainbowHeaderView.OnItemSelectListener {

    public final TopTabFragment touchListener;
    public HeaderTouchHolder(final TopTabFragment touchListener) {
        this.touchListener = touchListener;
    }
}
