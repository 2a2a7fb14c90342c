/*
 * A horizontal layout holding one padded icon; tapping the icon opens a full-width drop-down list
 * of text menu items. The list appears under the icon, or under a view set with setTargetView.
 * addItems fills items, and each open copies items into the adapter, so entries added before a tap
 * show on that tap. The popup, list and adapter are built on the first tap and reused afterwards.
 */
package wind.deposit.bussiness.assets.view.popupmenu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import util.DensityUtil;

import base.framework.shared.widget.popup.menu.MenuAdapter;
import base.framework.shared.widget.popup.menu.ItemClickListener;
import base.framework.shared.widget.popup.menu.MenuItem;

import wind.deposit.R;

/**
 * 通用版的下拉框控件
 */
public class PopupMenuView extends LinearLayout implements View.OnClickListener {
    /**
     * Menu entries in display order; addItems only appends, so calling it twice keeps both sets.
     */
    public final List<MenuItem> items = new ArrayList<>();
    public PopupWindow popupWindow;
    public ImageView iconView;
    public ListView listView;
    public MenuAdapter adapter;
    public OnMenuListener menuListener;
    /**
     * When set, the popup anchors under this view instead of iconView.
     */
    public View targetView;


    public PopupMenuView(Context context) {
        super(context);
        initView();
    }

    public PopupMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public static OnMenuListener getMenuListener(PopupMenuView popupMenuView) {
        return popupMenuView.menuListener;
    }

    @Override
    public void onClick(View view) {
        // Built only on the first tap; later taps reuse the same window, list and adapter.
        if (popupWindow == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View v = inflater.inflate(R.layout.trade_select_time_popup_menu, null);
            listView = (ListView) v.findViewById(R.id.pop_list);
            adapter = new MenuAdapter(getContext());
            adapter.listener = new ItemClickListener(this);
            listView.setAdapter(adapter);
            popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // A background drawable together with focusable and outside-touchable lets a tap
            // outside the popup dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

        }
        // The adapter's copy is refreshed from items on every open, which picks up entries added
        // since the last tap.
        adapter.items.clear();
        adapter.items.addAll(items);
        popupWindow.update();
        if(targetView!=null)
            popupWindow.showAsDropDown(targetView, 0, 0);
        else
            popupWindow.showAsDropDown(iconView, 0, 0);
    }

    /**
     * Gets the position of the entry tapped in the menu.
     */
    public interface OnMenuListener {
        void onMenuItemClick(int position);
    }

    public void setOnMenuListener(OnMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public final void initView() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;

        iconView = new ImageView(getContext());
        iconView.setImageResource(R.drawable.popup_menu_selector);
        iconView.setScaleType(ImageView.ScaleType.CENTER);
        // The icon gets 20dp of padding on the left, top and bottom but 10dp on the right, each
        // converted to pixels for the screen density.
        int padding = DensityUtil.dpToPx(20.0F);
        int rightPadding = DensityUtil.dpToPx(10.0F);
        iconView.setPadding(padding, padding, rightPadding, padding);
        this.addView(iconView, lp);
        iconView.setOnClickListener(this);
    }

    /**
     * 增加菜单项
     */
    public void addItems(String[] items, int selectIndex) {
        if (items != null)
            for (int i = 0; i < items.length; i++) {
                MenuItem menuItem = new MenuItem();
                menuItem.text = items[i];
                // Only the entry at selectIndex is marked, and an index outside 0..length-1, such
                // as -1, leaves none selected; a null array adds nothing.
                if (i == selectIndex)
                    menuItem.selected = true;
                this.items.add(menuItem);
            }

    }

    public void setTargetView(View view) {
        this.targetView = view;
    }
}
