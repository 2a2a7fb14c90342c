/*
 * Turns the shared rainbow tab header into a variant whose tabs have no background image.
 * Selection shows through two things: the sliding indicator, which is stretched to the view's full
 * height and colored from the skin, and each item's text, which switches between its selected and
 * unselected colors. Items are looked up by tab position, so the item list has to stay in tab
 * order.
 */
package wind.deposit.bussiness.news.ui.rainbow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.google.android.material.tabs.TabLayout;

import app.skin.api.SkinResources;
import h.m.s.util.CommonUtil2;

import wind.deposit.R;

/**
 * 资讯页面头部类别样式
 */
public class TwoRainbowHeaderView extends RainbowHeaderView {

    public TwoRainbowHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoRainbowHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public RainbowItem createItem(TabLayout.Tab tab) {
        // Each tab gets a TwoRainbowTabItem built around the tab's own view, and that item
        // supplies this header's text colors and its default text size of 13.
        return new TwoRainbowTabItem(getContext(), tab.view);
    }

    /**
     * 初始化选项卡监听器
     */
    @Override
    public void initTabListener(){
        // The base setup runs first, so the padding and indicator color set below replace any
        // values it set. For example, dp2px(20) on a screen of density 2 gives 40 px on each side.
        super.initTabListener();
        setPadding(0, 0, 0, 0);
        setPaddingLR(SizeUtils.dp2px(20));
        // 设置滑动块的颜色
        setSelectedTabIndicatorColor(SkinResources.getSkinColor(getResources(), R.color.wind_basic_7, R.color.wind_basic_7_w));
    }

    /**
     * 选项卡选择时触发
     * @param tab 选项卡
     */
    @Override
    public void onItemSelected(TabLayout.Tab tab){
        super.onItemSelected(tab);
        // 去除背景图片
        tab.view.setBackground(null);
        // getOrNull returns null for a position that has no item, so a tab without a matching item
        // is skipped instead of throwing.
        RainbowItem rainbowItem = CommonUtil2.getOrNull(getRainBoxItems(), tab.getPosition());
        if (rainbowItem != null) {
            // 选中状态文本颜色
            rainbowItem.textView.setTextColor(rainbowItem.getSelectedTextColor());
        }
    }

    /**
     * 未选中选项卡时触发默认设置
     * @param tab 选项卡
     */
    @Override
    public void setTabBackground(TabLayout.Tab tab, int wid, int defWid){
        // wid and defWid are ignored. This variant only clears the background and restores the
        // unselected text color, leaving the indicator to mark the selection.
        tab.view.setBackground(null);
        RainbowItem rainbowItem = CommonUtil2.getOrNull(getRainBoxItems(), tab.getPosition());
        if (rainbowItem != null) {
            // 未选中状态文本颜色
            rainbowItem.textView.setTextColor(rainbowItem.getUnselectedTextColor());
        }
    }
    /**
     * 空实现
     */
    @Override
    public void hideIndicator() {
    }
    /**
     *
     * @param w 当前尺寸宽度
     * @param h 当前尺寸高度
     * @param oldw 当前尺寸旧的宽度
     * @param oldh 当前尺寸旧的高度
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The indicator is made as tall as the whole view and is reset on every resize. For
        // example, h = 120 px gives a 120 px indicator.
        setSelectedTabIndicatorHeight(h);
    }

    public static class TwoRainbowTabItem extends RainbowItem {
        public TwoRainbowTabItem(Context context, View it) {
            super(context, it);
        }

        /**
         * 获取TextView的Color替代值
         */
        @Override
        public int getSelectedTextColorFallback() {
            // The color is resolved through SkinResources with the text view's resources, choosing
            // between two color resources.
            return SkinResources.getSkinColor(textView.getResources(), R.color.rainbow3_text_unselected_color_b, R.color.rainbow3_text_unselected_color_w);
        }

        /**
         * 默认文本大小
         */
        @Override
        public float getDefaultTextSize() {
            return 13;
        }
    }
}
