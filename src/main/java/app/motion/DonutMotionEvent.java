/*
 * Wraps a MotionEvent for single-pointer reads: the plain getters return the primary pointer, and
 * the indexed getters reject any index above 0.
 */
package app.motion;

import android.view.MotionEvent;

/**
 * 实现上是对MotionEvent的包装
 */
public class DonutMotionEvent {

    public MotionEvent event;

    public DonutMotionEvent(MotionEvent event) {
        this.event = event;
    }

    public float getX() {
        return event.getX();
    }
    /**
     * Only indexes above 0 throw; 0 and negative values both return the primary pointer's x.
     */
    public float getXAt(int index) {
        if (index > 0) {
            throw new IllegalArgumentException("Invalid pointer index for Donut/Cupcake");
        }
        return getX();
    }

    public float getY() {
        return event.getY();
    }

    public float getYAt(int index) {
        if (index > 0) {
            throw new IllegalArgumentException("Invalid pointer index for Donut/Cupcake");
        }
        return getY();
    }
}
