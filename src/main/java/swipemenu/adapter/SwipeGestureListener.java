/*
 * Gesture callback that drives the flinging flag of a shared SwipeMenuLayout: the flag is cleared
 * on every down event and is set only by onFling when a leftward move is long enough.
 */
package swipemenu.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;

import wind.deposit.common.view.swipemenulistview.SwipeMenuLayout;

public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final SwipeMenuLayout layout;

    public SwipeGestureListener(SwipeMenuLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        this.layout.flinging = false;
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // e1 is the gesture's down event, so e1.x - e2.x is the leftward distance: from x=300 to
        // x=240 gives 60, which passes a minFlingDistance of 50.
        if (e1.getX() - e2.getX() > this.layout.minFlingDistance
                && velocityX < this.layout.maxFlingVelocity) {
            this.layout.flinging = true;
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }

}
