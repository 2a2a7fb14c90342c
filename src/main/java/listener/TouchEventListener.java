package listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Receives the touch events a widget forwards (navigation bar buttons, switches, screens).
 */
public interface TouchEventListener {
    void touchEvent(View v, MotionEvent event);

    /** A touch on an item of the main screen's bottom tab bar. */
    default void mainTouchEvent(View v, MotionEvent event) {
    }
}
