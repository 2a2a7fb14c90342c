/*
 * Scroller that multiplies the duration of every startScroll call by durationScale, leaving
 * distance and interpolation unchanged.
 */
package app.view.listener.scroll;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/*
    按 durationScale 缩放滚动时长的 Scroller
 */
public class FixedDurationScroller extends Scroller {
    public double durationScale = 1.0; // 滚动时长的缩放倍数

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy,
                            int duration) {
        // The product is truncated to an int; e.g. 250 ms at scale 1.5 gives 375, and a scale of 0
        // makes the scroll finish at once.
        super.startScroll(startX, startY, dx, dy, (int) (duration * durationScale));
    }

}
