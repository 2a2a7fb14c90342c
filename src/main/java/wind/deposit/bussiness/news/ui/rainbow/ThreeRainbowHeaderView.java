/*
 * Tab header that marks the selected tab with an indicator line, selected text color and fake
 * bold, leaving tab backgrounds empty. Text colors live in static fields, so every instance shares
 * the colors set by the latest initTabListener or setHeaderStyle call. An optional image listener
 * is told about each new item and its index. While that listener is set, tab custom views are kept
 * at wrap-content width.
 */
package wind.deposit.bussiness.news.ui.rainbow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import app.skin.api.SkinResources;
import h.m.s.util.CommonUtil2;

import com.google.android.material.tabs.TabLayout;

import wind.deposit.R;

public class ThreeRainbowHeaderView extends RainbowHeaderView {
    /**
     * Static, so shared by every header of this class and its subclasses; ThreeTabItem and
     * OneV2TabItem also return it as their fallback color.
     */
    public static @ColorInt int unselectedTextColor;
    public static @ColorInt int selectedTextColor;
    /**
     * -1 means unset; initTabListener replaces any value not above zero.
     */
    public int bottomLineColor = -1;

    public ThreeRainbowHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThreeRainbowHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initTabListener() {
        super.initTabListener();
        // Color ints with an alpha of 0x80 or more are negative, so an opaque color such as
        // 0xFFFF0000 also counts as unset here and is replaced by the rainbow3 line color.
        if(bottomLineColor <= 0) {
            bottomLineColor = SkinResources.getSkinColor(getResources(), R.color.rainbow3_line_color, R.color.rainbow3_line_color);
        }
        unselectedTextColor = SkinResources.getSkinColor(getResources(), R.color.rainbow3_text_unselected_color_b, R.color.rainbow3_text_unselected_color_w);
        selectedTextColor = SkinResources.getSkinColor(getResources(), R.color.rainbow3_text_selected_color_b, R.color.rainbow3_text_selected_color_w);
        setSelectedTabIndicatorColor(bottomLineColor);
    }

    /**
     * Empty, so calling it on this header has no effect.
     */
    @Override
    public void hideIndicator() {
    }

    @Override
    public void onItemSelected(TabLayout.Tab tab) {
        super.onItemSelected(tab);
        resetTabWidth(tab);
        // Background is cleared so only text color, weight and the indicator mark the selection.
        tab.view.setBackground(null);
        RainbowItem item = CommonUtil2.getOrNull(getRainBoxItems(), tab.getPosition());
        if (item != null) {
            item.textView.setTextColor(selectedTextColor);
            item.textView.getPaint().setFakeBoldText(true);
        }
    }

    @Override
    public void setTabBackground(TabLayout.Tab tab, int position, int tabSize) {
        resetTabWidth(tab);
        if(tab.view != null){
            tab.view.setBackground(null);
        }
        RainbowItem item = CommonUtil2.getOrNull(getRainBoxItems(), tab.getPosition());
        if (item != null) {
            // Takes the item's fallback color, which for ThreeTabItem is the shared unselected
            // color.
            item.textView.setTextColor(item.getSelectedTextColorFallback());
            item.textView.getPaint().setFakeBoldText(false);
        }
    }

    /**
     * Acts only while an image listener is set, and expects the custom view to already have layout
     * params.
     */
    public final void resetTabWidth(TabLayout.Tab tab) {
        if (imageRainbowListener == null) {
            return;
        }
        View view = tab.getCustomView();
        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(params);
        }
    }

    @Override
    public RainbowItem createItem(TabLayout.Tab tab) {
        ThreeTabItem item = new ThreeTabItem(getContext(), tab.view);
        if(imageRainbowListener != null) {
            // Index is the number of items created so far, read before this item is returned.
            int index = getRainBoxItems().size();
            imageRainbowListener.onTabCreated(item, index);
        }
        return item;
    }

    /**
     * Changes only the shared colors; texts already shown keep their color until the next
     * selection or reset.
     */
    @Override
    public void setHeaderStyle(boolean isBlack){
        if (isBlack) {
            unselectedTextColor = getResources().getColor(R.color.rainbow3_text_unselected_color_b);
            selectedTextColor = getResources().getColor(R.color.rainbow3_text_selected_color_b);
        } else {
            unselectedTextColor = getResources().getColor(R.color.rainbow3_text_unselected_color_w);
            selectedTextColor = getResources().getColor(R.color.rainbow3_text_selected_color_w);
        }
    }

    /**
     * Stores the color so a later initTabListener keeps it when positive, and applies it to the
     * indicator at once.
     */
    public void setBottomLineColor(int bottomLineColor) {
        this.bottomLineColor = bottomLineColor;
        setSelectedTabIndicatorColor(bottomLineColor);
    }

    public static class ThreeTabItem extends RainbowItem{
        public ThreeTabItem(Context context, View tabView) {
            super(context, tabView);
            // Replaces the text view with a freshly inflated layout that has no parent, and
            // assigns tabView again after super.
            textView = (TextView) LayoutInflater.from(context).inflate(R.layout.wui_item_rainbow_img_layout, null);
            this.tabView = tabView;
        }

        @Override
        public int getSelectedTextColorFallback() {
            return unselectedTextColor;
        }

        @Override
        public float getDefaultTextSize() {
            return 14;
        }
    }

    public interface ImageRainbowListener {
        void onTabCreated(ThreeTabItem item, int index);
    }

    public ThreeRainbowHeaderView.ImageRainbowListener imageRainbowListener;

    public void setImageRainbowListener(ImageRainbowListener imageRainbowListener) {
        this.imageRainbowListener = imageRainbowListener;
    }
}
