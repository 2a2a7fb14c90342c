package touch;

import android.view.MotionEvent;
import android.view.View;

import listener.TouchEventListener;

/**
 * The main screen's listener for its bottom tab bar: it handles only the tab bar's item touches.
 */
public interface MainTouchListener extends TouchEventListener {
    @Override
    default void touchEvent(View v, MotionEvent event) {
    }

    @Override
    void mainTouchEvent(View v, MotionEvent event);
}
