/*
 * Multi-pointer variant of the wrapper: indexed reads go straight to MotionEvent, so every pointer
 * index is allowed.
 */
package app.motion;

import android.view.MotionEvent;

public class EclairMotionEvent  extends DonutMotionEvent {

    public EclairMotionEvent(MotionEvent event) {
        super(event);
    }


    @Override
    public float getXAt(int index) {

        return event.getX(index);
    }


    @Override
    public float getYAt(int index) {
        return event.getY(index);
    }



}
