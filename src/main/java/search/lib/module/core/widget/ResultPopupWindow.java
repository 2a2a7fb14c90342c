package search.lib.module.core.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/** The popup under a search box that holds the caller's result view (in contentLayout). */
public class ResultPopupWindow extends PopupWindow {
    public final LinearLayout contentLayout;

    public ResultPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(width, height);
        setFocusable(focusable);
        contentLayout = new LinearLayout(contentView.getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(contentView);
        setContentView(contentLayout);
    }
}
