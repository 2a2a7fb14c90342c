/*
 * Underline header whose backgrounds, text colors and text size can come from an
 * AdapterStyleProvider; without one it behaves like its parent. Each styling hook runs the parent
 * first and then overwrites background and text color from the provider. Its items remember their
 * position, so a style-change reset colors the selected tab differently from the rest.
 */
package wind.deposit.bussiness.news.ui.rainbow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import app.skin.api.SkinResources;
import h.m.s.util.CommonUtil2;

import com.google.android.material.tabs.TabLayout;

public class ThreeAdapterRainbowHeaderView extends ThreeRainbowHeaderView{
    /**
     * Null until setBaseAdapter. It is read on every selection, reset and text size lookup, so a
     * change takes effect from the next of those calls.
     */
    public AdapterStyleProvider baseAdapter;

    public ThreeAdapterRainbowHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThreeAdapterRainbowHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initTabListener() {
        super.initTabListener();
    }

    @Override
    public void onItemSelected(TabLayout.Tab tab) {
        super.onItemSelected(tab);
        if (null != baseAdapter) {
            int position = tab.getPosition();
            int tabSize = getTabCount();
            // Replaces the background the parent cleared.
            Drawable drawable = baseAdapter.getSelectedBackground();
            tab.view.setBackground(drawable);
            RainbowItem item = CommonUtil2.getOrNull(getRainBoxItems(), tab.getPosition());
            if (item != null) {
                item.textView.setTextColor(baseAdapter.getSelectedTextColor(getResources()));
            }
        }
    }

    @Override
    public void setTabBackground(TabLayout.Tab tab, int position, int tabsize) {
        // Both branches run the parent first, so the provider only overrides the parent's cleared
        // background and fallback text color.
        if (null != baseAdapter){
            super.setTabBackground(tab, position, tabsize);
            Drawable drawable = baseAdapter.getUnselectedBackground();
            tab.view.setBackground(drawable);
            RainbowItem item = CommonUtil2.getOrNull(getRainBoxItems(), position);
            if (item != null) {
                item.textView.setTextColor(baseAdapter.getUnselectedTextColor(getResources()));
            }
        } else {
            super.setTabBackground(tab, position, tabsize);
        }
    }

    @Override
    public RainbowItem createItemForTab(TabLayout.Tab tab, int position) {
        return new AdapterTabItem(getContext(), tab.view, position);
    }

    public void setBaseAdapter(AdapterStyleProvider baseAdapter){
        this.baseAdapter = baseAdapter;
    }

    /**
     * Inner rather than static, so items read the owning header's provider and selected position.
     */
    public class AdapterTabItem extends ThreeTabItem{
        public final int position;
        public AdapterTabItem(Context context, View tabView, int position) {
            super(context, tabView);
            this.position = position;
        }

        @Override
        public float getDefaultTextSize() {
            // The provider's text size if one is set, otherwise 14.
            if (null != baseAdapter){
                return baseAdapter.getTextSize();
            }
            return 14;
        }

        @Override
        public int getSelectedTextColorFallback() {
            // With tab 2 selected, item 2 gets the provider's selected color and every other item
            // the unselected one; without a provider the skin's white or black is used.
            int selectedPosi = getSelectedTabPosition();
            if (null != baseAdapter){
                if (selectedPosi == this.position) {
                    return baseAdapter.getSelectedTextColor(getResources());
                } else {
                    return baseAdapter.getUnselectedTextColor(getResources());
                }
            }
            return SkinResources.getSkinAttr(Color.WHITE, Color.BLACK);
        }
    }

    /**
     * Style source for this header; ScrollStockTabView applies getMargin to all four sides of the
     * header.
     */
    public interface AdapterStyleProvider{

        Drawable getSelectedBackground();

        Drawable getUnselectedBackground();

        @ColorInt int getSelectedTextColor(Resources resources);

        @ColorInt int getUnselectedTextColor(Resources resources);

        int getMargin();

        float getTextSize();

    }
}
