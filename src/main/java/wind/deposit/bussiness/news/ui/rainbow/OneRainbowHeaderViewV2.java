/*
 * Underline-style header that marks the selected tab with text one size larger and fake bold, on
 * top of the parent's coloring. It sets a text size of 16 and turns minimum width off when its tab
 * listener is initialized.
 */
package wind.deposit.bussiness.news.ui.rainbow;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import h.m.s.util.CommonUtil2;

import com.google.android.material.tabs.TabLayout;

public class OneRainbowHeaderViewV2 extends ThreeRainbowHeaderView {

    public OneRainbowHeaderViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OneRainbowHeaderViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initTabListener() {
        super.initTabListener();
        setCustomItemTextSize(16);
        setSupportMinWidth(false);
    }

    @Override
    public void onItemSelected(TabLayout.Tab tab) {
        super.onItemSelected(tab);
        RainbowItem item = CommonUtil2.getOrNull(getRainBoxItems(), tab.getPosition());
        if (item != null) {
            // An item size of 16 gives 17 dip; the int cast truncates, so 16.5 also gives 17.
            final int textSize = (int) (item.getTextSize() + 1);
            item.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            item.textView.getPaint().setFakeBoldText(true);
        }
    }

    @Override
    public void setTabBackground(TabLayout.Tab tab, int position, int tabSize) {
        super.setTabBackground(tab, position, tabSize);
        // Looks the item up by tab.getPosition() rather than the position argument, and returns it
        // to its plain size and normal weight.
        RainbowItem item = CommonUtil2.getOrNull(getRainBoxItems(), tab.getPosition());
        if (item != null) {
            final int textSize = (int) item.getTextSize();
            item.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            item.textView.getPaint().setFakeBoldText(false);
        }
    }

    @Override
    public RainbowItem createItem(TabLayout.Tab tab) {
        OneV2TabItem item = new OneV2TabItem(getContext(), tab.view);
        return item;
    }

    public static class OneV2TabItem extends RainbowItem {

        public OneV2TabItem(Context context, View tabView) {
            super(context, tabView);
        }

        @Override
        public float getDefaultTextSize() {
            return 16;
        }

        /**
         * Uses the parent's shared unselected color, so a style-change reset paints every tab as
         * unselected before the selected one is restyled.
         */
        @Override
        public int getSelectedTextColorFallback() {
            return unselectedTextColor;
        }
    }
}
