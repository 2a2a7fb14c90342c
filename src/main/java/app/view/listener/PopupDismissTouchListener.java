/*
 * Touch listener that closes the share popup when a touch ends.
 */
package app.view.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public class PopupDismissTouchListener implements View.OnTouchListener {
    public final SharePopup sharePopup;

    public PopupDismissTouchListener(SharePopup sharePopup) {
        this.sharePopup = sharePopup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            PopupWindow popupWindow = this.sharePopup.popupWindow;
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
        // Returning true consumes every event, so the view's own click and touch handling never
        // runs.
        return true;
    }

}
