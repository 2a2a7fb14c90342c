package wind.engine.view;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the deferred scroll of the tab underline to the selected tab (deriving the tab width from
 * the view's width when it is still 0), redraws, and tells the touch listener.
 */
public final class RefreshHandler extends Handler {
    public final ScrollTabView view;

    public RefreshHandler(ScrollTabView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        ScrollTabView v = view;
        if (v.tabWidth == 0 && v.tabCount != 0) {
            v.tabWidth = v.getWidth() / v.tabCount;
        }
        v.scroller.startScroll(v.scrollX, 0, v.selectedIndex * v.tabWidth - v.scrollX, 0, 280);
        v.postInvalidate();
        if (v.touchListener != null) {
            v.touchListener.touchEvent(v, null);
        }
    }
}
