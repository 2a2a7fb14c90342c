/*
 * A horizontal toolbar view that inflates one equally weighted item per tag, each with an icon and
 * a label, and tracks which position is highlighted. addItem fills icons from drawable resources,
 * and addItemWithUrl loads them with Glide from URLs sent with a session header, falling back to
 * local drawables; both store the icon lists that refreshSelectedStatus later reuses to swap
 * between highlighted and normal icons. setSelectedIndex, setSelectedIndexByTag and setFocusColor
 * change state and then repaint the items, so they only affect items once an add method has built
 * itemViewList. An ACTION_DOWN touch on an item is passed to the listener given to the add method.
 */
package ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.selmetix.sky.SkyProcessor;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import h.m.s.util.CommonUtil2;

import listener.TouchEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wind.deposit.R;
import wind.logging.LogHelper2;

public class UIToolBarView2 extends LinearLayout implements View.OnTouchListener {

    private String TAG = "IndexViewModel";

    /**
     * Pixel sizes computed once from dp when the class loads: 25dp for ordinary icons, 50dp for
     * the enlarged item in addItemWithUrl.
     */
    private static int iconWidth = SizeUtils.dp2px(25);
    private static int iconWidthMax = SizeUtils.dp2px(50);
    /**
     * Label colors are applied only when both are non-zero, so leaving either at 0 keeps the
     * layout's own text color.
     */
    private int foucsColor;
    private int normalColor;

    /**
     * Written only by setSelectedIndexByTag, and stored there even when no item carries that tag.
     */
    private int selectedTag = 0;
    /**
     * Starts at 0, so the first item is highlighted when items are built; setSelectedIndex does
     * not range-check it, and an index with no matching item simply leaves every item
     * unhighlighted.
     */
    private int selectedIndex = 0;

    /**
     * Items in the same order as the tag list; stays null until an add method passes its checks,
     * and each successful add call starts a new list.
     */
    private List<View> itemViewList;
    private TouchEventListener touchEventListener;

    /**
     * Icon sources indexed by item position; refreshSelectedStatus uses the URL pair when both URL
     * lists are non-empty and otherwise the resource pair.
     */
    private List<Integer> bgList;
    private List<String> bgUrlList;
    private List<Integer> highLightBgList;
    private List<String> highLightBgUrlList;

    /**
     * View tag key under which each item keeps its caller-supplied tag.
     */
    public static final int TAB_TAG_KEY = -1886877560 ;

    public UIToolBarView2(Context context) {
        this(context, null);
    }

    public UIToolBarView2(Context context, AttributeSet attrs) {
        this(context, attrs, 1);
    }

    /**
     * The one- and two-argument constructors end here; only horizontal orientation is set, and
     * items come later from an add method.
     */
    public UIToolBarView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Repaints every item for the current selectedIndex: with 3 items and selectedIndex 1, item 1
     * takes entry 1 of the highlight list while items 0 and 2 take entries 0 and 2 of the normal
     * list.
     */
    private void refreshSelectedStatus() {
        if (itemViewList == null) {
            return;
        }
        LogHelper2.logTagged("Log", this.TAG, "refreshSelectedStatus  itemViewList " + itemViewList.size());
        for (int i = 0; i < itemViewList.size(); i++) {
            View item = itemViewList.get(i);
            ImageView icon = (ImageView) item.findViewById(R.id.item_icon);
            TextView name = (TextView) item.findViewById(R.id.item_name);
            boolean isSelected = i == selectedIndex;
            if (icon != null) {
                // URL loads here go without the session header and placeholders that
                // addItemWithUrl sets up.
                if (CommonUtil2.isNotEmpty(highLightBgUrlList) && CommonUtil2.isNotEmpty(bgUrlList)){
                    List<String> workList = isSelected ? highLightBgUrlList : bgUrlList;
                    Glide.with(getContext()).load(workList.get(i)).into(icon);
                } else if (CommonUtil2.isNotEmpty(highLightBgList) && CommonUtil2.isNotEmpty(bgList)) {
                    List<Integer> workList = isSelected ? highLightBgList : bgList;
                    Glide.with(getContext()).load(workList.get(i)).into(icon);
                }
            }
            if (normalColor != 0 && foucsColor != 0) {
                if (name != null) {
                    name.setTextColor(isSelected ? foucsColor : normalColor);
                }
            }
        }
    }

    /**
     * Builds nothing unless the bg, highlight and tag lists are non-null, the bg list is non-empty
     * and all three have the same length; nameList may be null, but if given it is read by
     * position and needs at least as many entries as tagList.
     */
    public void addItem(List<String> nameList, List<Integer> bgList, List<Integer> highLightBgList, List<Integer> tagList, TouchEventListener listener) {
        if (bgList == null || highLightBgList == null
                || tagList == null || bgList.isEmpty() || bgList.size() != highLightBgList.size()
                || bgList.size() != tagList.size()) {
            return;
        }
        this.bgList = bgList;
        this.highLightBgList = highLightBgList;
        touchEventListener = listener;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        itemViewList = new ArrayList<>();
        LogHelper2.logTagged("Log", this.TAG, "addItem  itemViewList " + itemViewList.size());
        LogHelper2.logTagged("Log", this.TAG, "addItem  tagList " + tagList.size());
        // Each item gets zero width and weight 1 so items split the bar equally, e.g. four items
        // each take a quarter.
        for (int i = 0; i < tagList.size(); i++) {
            View item = inflater.inflate(R.layout.item_toolbar2, null);
            ImageView icon = (ImageView) item.findViewById(R.id.item_icon);
            TextView name = (TextView) item.findViewById(R.id.item_name);
            if (nameList != null) {
                name.setTextSize(12);
                name.setText(nameList.get(i));
            }

            addView(item);
            itemViewList.add(item);
            item.setOnTouchListener(this);
            // This tag is what onTouch requires before forwarding and what setSelectedIndexByTag
            // searches for.
            item.setTag(TAB_TAG_KEY, tagList.get(i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            item.setLayoutParams(params);
            // The icon's existing layout params from the inflated layout are changed in place.
            icon.getLayoutParams().width=iconWidth;
            icon.getLayoutParams().height=iconWidth;
            icon.setPadding(SizeUtils.dp2px(3),SizeUtils.dp2px(3),SizeUtils.dp2px(3),SizeUtils.dp2px(3));
            boolean isSelected = i == selectedIndex;
            List<Integer> workList = isSelected ? highLightBgList : bgList;
            // The starting icon follows selectedIndex at build time; later selection changes go
            // through refreshSelectedStatus.
            icon.setImageResource(workList.get(i));

            if (normalColor != 0 && foucsColor != 0) {
                name.setTextColor(isSelected ? foucsColor : normalColor);
            }
        }
        LogHelper2.logTagged("Log", this.TAG, "addItem  itemViewList2 " + itemViewList.size());
    }

    /**
     * Only the URL and tag lists are validated; nameList is iterated and read by position, so it
     * must be non-null with an entry per tag, while the resource lists are read only through
     * CommonUtil2.getOrNull and serve as placeholders.
     */
    public void addItemWithUrl(List<String> nameList, List<String> bgUrlList, List<String> highLightBgUrlList, List<Integer> bgList, List<Integer> highLightBgList, List<Integer> tagList, TouchEventListener listener) {
        if (bgUrlList == null || highLightBgUrlList == null || tagList == null || bgUrlList.isEmpty() || bgUrlList.size() != highLightBgUrlList.size() || bgUrlList.size() != tagList.size()) {
            return;
        }
        this.bgUrlList = bgUrlList;
        this.highLightBgUrlList = highLightBgUrlList;
        this.bgList = bgList;
        this.highLightBgList = highLightBgList;
        touchEventListener = listener;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        itemViewList = new ArrayList<>();
        LogHelper2.logTagged("Log", this.TAG, "addItemWithUrl  itemViewList " + itemViewList.size());
        LogHelper2.logTagged("Log", this.TAG, "addItemWithUrl  tagList " + tagList.size());

        // If any name equals 小万, that item is drawn with a hidden label, a 50dp icon and
        // ai_bottom_menu as its placeholder.
        boolean makeSmallItem = false;
        for (String name : nameList){
            if ("小万".equals(name)){
                makeSmallItem = true;
                break;
            }
        }

        for (int i = 0; i < tagList.size(); i++) {
            View item = inflater.inflate(R.layout.item_toolbar2, null);
            ImageView icon = (ImageView) item.findViewById(R.id.item_icon);
            TextView name = (TextView) item.findViewById(R.id.item_name);

            if (makeSmallItem && nameList.get(i).equals("小万")){
                name.setVisibility(View.GONE);
            } else {
                name.setVisibility(View.VISIBLE);
                name.setTextSize(12);
                name.setText(nameList.get(i));
            }

            addView(item);
            itemViewList.add(item);
            item.setOnTouchListener(this);
            item.setTag(TAB_TAG_KEY, tagList.get(i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            item.setLayoutParams(params);

            if (makeSmallItem && nameList.get(i).equals("小万")){
                icon.getLayoutParams().width=iconWidthMax;
                icon.getLayoutParams().height=iconWidthMax;
            } else {
                icon.getLayoutParams().width=iconWidth;
                icon.getLayoutParams().height=iconWidth;
            }

            icon.setPadding(SizeUtils.dp2px(3),SizeUtils.dp2px(3),SizeUtils.dp2px(3),SizeUtils.dp2px(3));
            boolean isSelected = i == selectedIndex;
            // Placeholder order: R.drawable.icon, replaced by the local drawable for this position
            // when one exists, replaced again by ai_bottom_menu for the 小万 item.
            int defaultRes = R.drawable.icon;
            // Local drawable for this position, used as placeholder/error/fallback when present
            if ((Integer) (isSelected ? CommonUtil2.getOrNull(highLightBgList, i) : CommonUtil2.getOrNull(bgList, i)) != null) {
                defaultRes = (Integer) (isSelected ? CommonUtil2.getOrNull(highLightBgList, i) : CommonUtil2.getOrNull(bgList, i));
            }
            // The header map comes from getHeadersDefault each time Glide asks this object for
            // headers, not when the item is built.
            Headers headers = new Headers() {
                @Override
                public Map<String, String> getHeaders() {
                    return getHeadersDefault();
                }
            };
            if (makeSmallItem && nameList.get(i).equals("小万")){
                defaultRes = R.drawable.ai_bottom_menu;
            }
            // DATA keeps the downloaded source on disk, and one drawable serves as placeholder,
            // error image and fallback for a null URL.
            List<String> workList = isSelected ? highLightBgUrlList : bgUrlList;
            // The icon is fetched with the session header.
            Glide.with(getContext()).load(new GlideUrl(workList.get(i), headers))
                    .diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(defaultRes).error(defaultRes).fallback(defaultRes).into(icon);
            if (normalColor != 0 && foucsColor != 0) {
                name.setTextColor(isSelected ? foucsColor : normalColor);
            }
        }
        LogHelper2.logTagged("Log", this.TAG, "addItemWithUrl  itemViewList2 " + itemViewList.size());
    }

    /**
     * Returns a one-entry map whose key is wind.sessionid and whose value is the app key from the
     * SkyProcessor singleton.
     */
    private Map<String, String> getHeadersDefault() {
        Map<String, String> headersDefault = new HashMap<>();
        String appKey = SkyProcessor.SingletonHolder.instance.getAppKey();
        headersDefault.put("wind.sessionid",appKey);
        return headersDefault;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getSelectedTag() {
        return selectedTag;
    }

    /**
     * Forwards only ACTION_DOWN, and only for views that carry an Integer under TAB_TAG_KEY and
     * when a listener is set; returning false leaves the event unconsumed, and selection is not
     * changed here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Object tag = v.getTag(TAB_TAG_KEY);

                if (tag != null && tag instanceof Integer && touchEventListener != null) {
                    touchEventListener.mainTouchEvent(v, event);
                }
                break;
        }
        return false;
    }

    public void setBG(int resId) {
        setBackgroundResource(resId);
    }

    /**
     * Stores both colors and repaints existing items; passing 0 for either leaves label colors
     * untouched.
     */
    public void setFocusColor(int focusColor, int normalColor, int flag) {
        this.foucsColor = focusColor;
        this.normalColor = normalColor;
        refreshSelectedStatus();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        refreshSelectedStatus();
    }

    /**
     * Linear search for the first item whose tag equals selectedTag, e.g. tags [10, 20, 30] and
     * tag 20 give index 1. The selection moves only if bgList is non-null and longer than that
     * index, so a URL-built bar without resource lists keeps its current selection.
     */
    public void setSelectedIndexByTag(int selectedTag) {
        if (itemViewList == null) {
            return;
        }
        int selectedIndex = -1;

        for (int i = 0; i < itemViewList.size(); i++) {
            View item = itemViewList.get(i);
            Object tag = item.getTag(TAB_TAG_KEY);
            if (tag != null && tag instanceof Integer && (Integer) tag == selectedTag) {
                selectedIndex = i;
                break;
            }
        }
        this.selectedTag = selectedTag;
        if (selectedIndex > -1 && bgList != null && bgList.size() > selectedIndex) {
            setSelectedIndex(selectedIndex);
        }
    }

}
