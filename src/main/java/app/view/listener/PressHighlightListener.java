/*
 * Gives a touched view press feedback, a darker gray on press and a lighter gray on release, and
 * closes the share popup on release.
 */
package app.view.listener;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

public class PressHighlightListener implements View.OnTouchListener {

    public final SharePopup sharePopup;

    public PressHighlightListener(SharePopup sharePopup) {
        this.sharePopup = sharePopup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setBackgroundColor(Color.parseColor("#bfbfbf"));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setBackgroundColor(Color.parseColor("#dbdbdb"));
            sharePopup.popupWindow.dismiss();
        }
        // Every event is consumed; moves and cancels leave the color unchanged.
        return true;
    }
}
