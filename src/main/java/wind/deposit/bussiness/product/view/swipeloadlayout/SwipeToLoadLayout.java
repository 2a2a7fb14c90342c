package wind.deposit.bussiness.product.view.swipeloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh container around a web page (its target view has the id swipe_target). A page
 * turns the pull-down on and off through WebDelegate.
 */
public class SwipeToLoadLayout extends FrameLayout {
    private boolean refreshEnabled = true;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshEnabled(boolean enable) {
        refreshEnabled = enable;
    }
}
