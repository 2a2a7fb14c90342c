/*
 * Hosts one of several tab header layouts, chosen by an integer type, and forwards most tab calls
 * to the header it inflates. The type comes from the view's styled attributes or from a later
 * setRainbowType call. initRainbowView inflates the layout and picks up the header and the
 * optional more arrow. It then tints them for the current global style, adds the header and
 * finally the optional bottom divider; setRainbowType removes every child and repeats this. The
 * global style in CommonValue is shared state, checked on each window visibility change, and a
 * mismatch re-colors every tab and the tints. Touches that start outside the more arrow are
 * reported to an optional listener.
 */
package wind.deposit.bussiness.news;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.support.AppContext;
import h.m.s.util.CommonUtil2;

import com.google.android.material.tabs.TabLayout;
import com.selmetix.init.config.CommonValue;

import java.util.List;

import wind.deposit.R;
import wind.deposit.bussiness.news.ui.rainbow.RainbowHeaderView;
import wind.deposit.bussiness.news.ui.rainbow.ThreeAdapterRainbowHeaderView;
import wind.deposit.bussiness.news.ui.rainbow.ThreeRainbowHeaderView;

public class ScrollStockTabView extends FrameLayout{

    // 1 one, 2 two, 3 three, 4 four, 768 three with adapter; 32 inflates no header
    public int rainbowType = 1;
    public RainbowHeaderView rainbowHeader;
    public View dividerView;
    /**
     * Whether the bottom divider is wanted; initRainbowView sets it true only in the fallback
     * branch and never clears it.
     */
    public boolean bottomDividerShown = false;
    public List<String> listString;
    /**
     * Arrow present in types 1, 2 and 4 and null otherwise; its bounds decide what counts as an
     * outside touch.
     */
    public ImageView moreView;
    public View containerView;
    /**
     * Style last applied to the tabs, starting as the global style at construction;
     * onWindowVisibilityChanged compares the global style against it.
     */
    public CommonValue.StyleType styleType = CommonValue.currentStyle;

    public ScrollStockTabView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Reads the type from index 1 of the ScrollStockTabView styleable, defaulting to 1, and
     * recycles the array before building the header so forwarding methods have a target.
     */
    public ScrollStockTabView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ScrollStockTabView);
        rainbowType = array.getInt(1, 1);
        array.recycle();
        initRainbowView(context);
    }

    /**
     * Types 2, 4 and 1 (which also covers any unknown value) inflate a wrapper holding the header
     * and a more arrow. Types 3 and 768 inflate a layout whose root is the header itself, so they
     * have no arrow, and type 32 adds nothing. For example type 5 falls through to the type 1
     * layout with the divider turned on.
     */
    public final void initRainbowView(Context context){
        View root = null;
        // Cleared first so a type without an arrow does not keep the previous layout's arrow for
        // touch checks and tinting.
        moreView = null;
        if(rainbowType == 2){
            View child = LayoutInflater.from(context).inflate(R.layout.tab_two_rainbow_layout, this, false);
            // Only type 2 records a container, whose background then follows the style in
            // updateTintColors.
            containerView = child;
            RainbowHeaderView headerView = child.findViewById(R.id.rainbow_view);
            rainbowHeader = headerView;
            root = child;
            moreView = child.findViewById(R.id.more);
        } else if (rainbowType == 3){
            RainbowHeaderView headerView = (RainbowHeaderView) LayoutInflater.from(context).inflate(R.layout.tab_three_rainbow_layout, this, false);
            rainbowHeader = headerView;
            root = headerView;
        } else if (rainbowType == 4) {
            View child = LayoutInflater.from(context).inflate(R.layout.tab_four_rainbow_layout, this, false);
            RainbowHeaderView headerView = child.findViewById(R.id.rainbow_view);
            rainbowHeader = headerView;
            root = child;
            moreView = child.findViewById(R.id.more);
        } else if (rainbowType == 32) {
            // no header is inflated for this type
        } else if (rainbowType == 768) {
            RainbowHeaderView headerView = (RainbowHeaderView) LayoutInflater.from(context).inflate(R.layout.tab_three_adapter_rainbow_layout, this, false);
            rainbowHeader = headerView;
            root = headerView;
        } else {
            View child = LayoutInflater.from(context).inflate(R.layout.tab_one_rainbow_layout, this, false);
            RainbowHeaderView headerView = child.findViewById(R.id.rainbow_view);
            rainbowHeader = headerView;
            root = child;
            moreView = child.findViewById(R.id.more);
            bottomDividerShown = true;
        }
        // Tints are applied while moreView and containerView already point at the new layout,
        // before the root is attached.
        updateTintColors();
        if (root != null) {
            addView(root);
        }
        // Runs after addView so the divider, when shown, is the last child and the FrameLayout
        // draws it over the bottom edge of the header.
        updateBottomDivider();
    }

    public List<String> getListString() {
        return listString;
    }

    public void setPaddingLR(int paddingLR){
        if (rainbowHeader != null){
            rainbowHeader.setPaddingLR(paddingLR);
        }
    }

    public void setHeaderStyle(boolean isBlack){
        rainbowHeader.setHeaderStyle(isBlack);
    }

    public void setItemSelectListener(RainbowHeaderView.OnItemSelectListener listener){
        rainbowHeader.setItemSelectListener(listener);
    }

    public void setVisibleArrow(boolean isVisible){
        if (rainbowHeader != null){
            rainbowHeader.setVisibleArrow(isVisible);
        }
    }

    public void setIndexNotify(int index) {
        rainbowHeader.setIndexNotify(index);
    }

    public void setIndex(int index) {
        rainbowHeader.setIndex(index);
    }

    public String getSelectedString(){
        return rainbowHeader.getSelectedString();
    }

    public int getSelectedIndex(){
        return rainbowHeader.getSelectedTabPosition();
    }

    public int getTabCount(){
        return rainbowHeader.getTabCount();
    }

    public void setForceWrapContent(boolean isWrap){
        rainbowHeader.setForceFixedItem(isWrap);
    }

    /**
     * The same type is a no-op. removeAllViews also detaches the divider, which
     * updateBottomDivider re-adds because indexOfChild then returns -1.
     */
    public void setRainbowType(int type){
        if(this.rainbowType != type){
            removeAllViews();
            this.rainbowType = type;
            initRainbowView(getContext());
        }
    }

    public void setWrapContent(boolean isWrap){
        rainbowHeader.setWrapContent(isWrap);
    }

    public void setRainbowBackground(Drawable drawable){}

    public interface OutsideTouchListener {
        void onOutsideTouch();
    }

    public OutsideTouchListener outsideTouchListener;

    public void setOnDispatchTouchEventListener(OutsideTouchListener listener){
        this.outsideTouchListener = listener;
    }

    public void setCustomItemTextSize(float textSize){
        rainbowHeader.setCustomItemTextSize(textSize);
    }

    public void setAllowSelectedAnswerClick(boolean isAllow){
        rainbowHeader.setSupportReSelect(isAllow);
    }

    public void setBottomDivider(boolean isShow){
        if(bottomDividerShown != isShow){
            bottomDividerShown = isShow;
            updateBottomDivider();
        }
    }

    public void setBottomDividerStyle(boolean isBlack){
        if (isBlack) {
            dividerView.setBackgroundColor(getResources().getColor(R.color.list_divider_color_black));
        } else {
            dividerView.setBackgroundColor(getResources().getColor(R.color.list_divider_color));
        }
    }

    public void setShowBorder(boolean isShow){
        if (rainbowHeader != null){
            rainbowHeader.setShowBorder(isShow);
        }
    }

    public void setBottomLineColor(@ColorInt int color){
        if (rainbowHeader instanceof ThreeRainbowHeaderView) {
            ((ThreeRainbowHeaderView) rainbowHeader).setBottomLineColor(color);
        }
    }

    /**
     * On ACTION_DOWN, compares the touch point in this view's coordinates with the arrow's hit
     * rect, which getHitRect gives in the arrow's parent's coordinates; a miss notifies the
     * listener. The event always continues to super, so the listener only observes the touch and
     * never consumes it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (moreView != null) {
                Rect r = new Rect();
                moreView.getHitRect(r);
                if (!r.contains((int)ev.getX(), (int)ev.getY())){
                    if(outsideTouchListener != null){
                        outsideTouchListener.onOutsideTouch();
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The divider is shown only for types 1, 3 and 768 with the flag set; type 2, or type 1 after
     * setBottomDivider(false), removes it. The view is created once, colored for the style at
     * creation time, and reused. It is a 1-pixel, full-width child pinned to the bottom.
     */
    public final void updateBottomDivider(){
        if((rainbowType != 1 && rainbowType != 3 && rainbowType != 768) || !bottomDividerShown){
            if(dividerView != null && indexOfChild(dividerView) != -1){
                removeView(dividerView);
            }
        } else {
            if(dividerView == null){
                dividerView = new View(getContext());
                Resources res = getResources();
                if (CommonValue.currentStyle == CommonValue.StyleType.STYLE_BLACK) {
                    dividerView.setBackgroundColor(res.getColor(R.color.list_divider_color_black));
                } else {
                    dividerView.setBackgroundColor(res.getColor(R.color.list_divider_color));
                }
            }
            if(indexOfChild(dividerView) == -1){
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
                lp.gravity = Gravity.BOTTOM;
                addView(dividerView, lp);
            }
        }
    }

    /**
     * STYLE_BLACK picks the _b tint and the dark container background, any other style the _w
     * versions; the null checks cover types without an arrow or container.
     */
    public final void updateTintColors(){
        if (CommonValue.currentStyle == CommonValue.StyleType.STYLE_BLACK) {
            if (moreView != null) {
                moreView.setImageTintList(ContextCompat.getColorStateList(getContext(), R.color.rainbow3_text_selected_color_b));
            }
            if (containerView != null) {
                containerView.setBackground(AppContext.getDrawable(R.drawable.rainbow_two_container_background));
            }
        } else {
            if (moreView != null) {
                moreView.setImageTintList(ContextCompat.getColorStateList(getContext(), R.color.rainbow3_text_selected_color_w));
            }
            if (containerView != null) {
                containerView.setBackground(AppContext.getDrawable(R.drawable.rainbow_two_container_background_w));
            }
        }
    }

    /**
     * Re-skins only when the global style differs from styleType, so repeated visibility changes
     * under one style do no work.
     */
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        CommonValue.StyleType style = CommonValue.currentStyle;
        if (styleType != style) {
            styleType = style;
            RainbowHeaderView header = rainbowHeader;
            if (!CommonUtil2.isNullOrEmpty(header.getRainBoxItems())) {
                // First every item text takes its fallback color and every tab its unselected
                // background, then the selected tab is styled again last so it does not stay
                // looking unselected.
                for (RainbowHeaderView.RainbowItem item : header.getRainBoxItems()) {
                    item.textView.setTextColor(item.getSelectedTextColorFallback());
                }
                int tabCount = header.getTabCount();
                for (int i = 0; i < tabCount; i++) {
                    TabLayout.Tab tab = header.getTabAt(i);
                    if (tab != null) {
                        header.setTabBackground(tab, i, tabCount);
                    }
                }
                // re-apply the selected style to the current tab
                TabLayout.Tab selectedTab = header.getTabAt(header.selectedPosition);
                if (selectedTab != null) {
                    // skinUpdating is true only for the duration of this re-selection and is reset
                    // right after.
                    header.skinUpdating = true;
                    header.onItemSelected(selectedTab);
                    header.skinUpdating = false;
                }
            }
            // Tints are refreshed even when the header has no items.
            updateTintColors();
        }
    }

    public void setSupportMinWidth(boolean isSupport){
        if (null != rainbowHeader){
            rainbowHeader.setSupportMinWidth(isSupport);
        }
    }

    /**
     * true selects type 3 and false type 2; a change rebuilds all children.
     */
    public void setBottomLine(boolean isShowBottomLine){
        if (isShowBottomLine){
            setRainbowType(3);
        } else {
            setRainbowType(2);
        }
    }

    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        if (rainbowHeader != null) {
            rainbowHeader.setupWithViewPager(viewPager);
        }
    }

    public void setThreeRainbowListener(ThreeRainbowHeaderView.ImageRainbowListener imageRainbowListener) {
        if (rainbowHeader instanceof ThreeRainbowHeaderView){
            ((ThreeRainbowHeaderView) rainbowHeader).setImageRainbowListener(imageRainbowListener);
        }
    }

    /**
     * Only the type 768 header accepts the adapter. A non-null adapter applies its single margin
     * to all four sides by changing the header's existing layout params in place. A null adapter
     * is stored but leaves the margins as they were.
     */
    public void setThreeRainbowAdapter(ThreeAdapterRainbowHeaderView.AdapterStyleProvider baseAdapter) {
        if (rainbowHeader instanceof ThreeAdapterRainbowHeaderView){
            ((ThreeAdapterRainbowHeaderView) rainbowHeader).setBaseAdapter(baseAdapter);
            if (baseAdapter != null) {
                FrameLayout.LayoutParams lp = (LayoutParams) rainbowHeader.getLayoutParams();
                int margin = baseAdapter.getMargin();
                lp.setMargins(margin, margin, margin, margin);
            }
        }
    }
}
