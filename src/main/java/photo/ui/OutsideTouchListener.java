/*
 * Dismisses the popup on an outside touch and consumes that event; other touches return false and
 * pass through normally.
 */
package photo.ui;

import android.view.MotionEvent;
import android.view.View;

public class OutsideTouchListener implements View.OnTouchListener {
    public final DirPopup popup;

    public OutsideTouchListener(DirPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popup.dismiss();
            return true;
        }
        return false;
    }
}
