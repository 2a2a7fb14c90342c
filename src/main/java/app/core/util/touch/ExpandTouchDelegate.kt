package app.core.util.touch

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View

/**
 * The touch delegate set on a small view's parent: touches inside the expanded bounds that
 * [DelegateLayoutListener] gives go to the view. Until then it takes no touches.
 */
class ExpandTouchDelegate(parent: View) : TouchDelegate(Rect(), parent) {
    private var delegate: TouchDelegate? = null

    fun setBounds(bounds: Rect, view: View) {
        delegate = TouchDelegate(bounds, view)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = delegate?.onTouchEvent(event) ?: false
}
