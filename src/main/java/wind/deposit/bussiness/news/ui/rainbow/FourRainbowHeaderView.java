/*
 * Tab header that keeps its parent's behaviour and only recolors the selected-tab indicator.
 */
package wind.deposit.bussiness.news.ui.rainbow;

import android.content.Context;
import android.util.AttributeSet;

import app.skin.api.SkinResources;

import wind.deposit.R;

public class FourRainbowHeaderView extends TwoRainbowHeaderView {

    public FourRainbowHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FourRainbowHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initTabListener() {
        super.initTabListener();
        // Set after super so it replaces the parent's indicator color, picking the rainbow4 _b or
        // _w color through the skin.
        setSelectedTabIndicatorColor(SkinResources.getSkinColor(getResources(), R.color.rainbow4_bg_selected_color_b, R.color.rainbow4_bg_selected_color_w));
    }
}
