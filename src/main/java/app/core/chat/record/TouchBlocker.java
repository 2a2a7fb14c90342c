/*
 * Touch listener that never consumes an event, so every touch still reaches the view's own
 * handling.
 */
package app.core.chat.record;

import android.view.MotionEvent;
import android.view.View;

import java.util.Objects;

public class TouchBlocker implements View.OnTouchListener {
    public final RecordPanel panel;

    public TouchBlocker(RecordPanel recordPanel) {
        this.panel = recordPanel;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Throws NullPointerException when built with a null panel.
        Objects.requireNonNull(this.panel);
        return false;
    }
}
