/*
 * Callback contract receiving each dispatched MotionEvent, which may be null.
 */
package app.launch

import android.view.MotionEvent

interface TouchListener {

    fun onTouchEvent(event: MotionEvent?)




}
