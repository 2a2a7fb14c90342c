package search.lib.module.core.widget;

import android.view.View;
import android.widget.PopupWindow;

/** The popup under a search box that shows the suggestion list for the keyword typed. */
public class SuggestPopupWindow extends PopupWindow {
    public String keyword;

    public SuggestPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public void setSuggestView(View view) {
        if (getContentView() != view) {
            setContentView(view);
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
