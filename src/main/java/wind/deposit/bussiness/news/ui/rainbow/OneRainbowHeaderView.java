/*
 * Tab header whose tabs differ only by background drawable. Selected and unselected tabs get the
 * matching box drawable, while text color is the same skin-dependent white or black either way.
 * The header background color is set once when the tab listener is initialized.
 */
package wind.deposit.bussiness.news.ui.rainbow;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import app.skin.api.SkinResources;
import h.m.s.util.CommonUtil2;

import com.google.android.material.tabs.TabLayout;

import wind.deposit.R;

public class OneRainbowHeaderView extends RainbowHeaderView {
    public OneRainbowHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OneRainbowHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initTabListener() {
        super.initTabListener();
        setBackgroundColor(SkinResources.getSkinColor(getResources(), R.color.wind_one_bg_color_black, R.color.wind_one_bg_color_white));
    }

    @Override
    public void onItemSelected(TabLayout.Tab tab) {
        super.onItemSelected(tab);
        // Replaces whatever background super set; if the item lookup returns null, only the
        // background changes.
        tab.view.setBackground(SkinResources.getSkinDrawable(getResources(), R.drawable.wui_bg_one_tainbox_selected, R.drawable.wui_bg_one_tainbox_selected_w));
        RainbowItem item = CommonUtil2.getOrNull(getRainBoxItems(), tab.getPosition());
        if (null != item){
            item.textView.setTextColor(item.getSelectedTextColor());
        }
    }

    @Override
    public void setTabBackground(TabLayout.Tab tab, int position, int tabSize) {
        View view = tab.view;
        // Tabs without a view are skipped entirely, text color included.
        if (null == view){
            return;
        }
        tab.view.setBackground(SkinResources.getSkinDrawable(getResources(), R.drawable.wui_bg_one_tainbox_unselected, R.drawable.wui_bg_one_tainbox_unselected_w));
        RainbowItem item = CommonUtil2.getOrNull(getRainBoxItems(), position);
        if (null != item){
            item.textView.setTextColor(item.getUnselectedTextColor());
        }
    }

    @Override
    public RainbowItem createItem(TabLayout.Tab tab) {
        return new OneTabItem(getContext(), tab.view);
    }

    /**
     * All three colors return the same white-or-black pair, so text looks alike whether a tab is
     * selected, unselected or reset after a style change.
     */
    public static class OneTabItem extends RainbowItem{

        public OneTabItem(Context context, View tabView) {
            super(context, tabView);
        }

        @Override
        public int getUnselectedTextColor() {
            return SkinResources.getSkinAttr(Color.WHITE, Color.BLACK);
        }

        @Override
        public int getSelectedTextColor() {
            return SkinResources.getSkinAttr(Color.WHITE, Color.BLACK);
        }

        @Override
        public int getSelectedTextColorFallback() {
            return SkinResources.getSkinAttr(Color.WHITE, Color.BLACK);
        }
    }
}
