package app.core.util.touch

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * After each layout, gives the delegate the view's hit rect grown by the given pixels on each
 * side (left, top, right, bottom).
 */
class DelegateLayoutListener(
    private val delegate: ExpandTouchDelegate,
    private val view: View,
    private val left: Int,
    private val top: Int,
    private val right: Int,
    private val bottom: Int
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val bounds = Rect()
        view.getHitRect(bounds)
        bounds.left -= left
        bounds.top -= top
        bounds.right += right
        bounds.bottom += bottom
        delegate.setBounds(bounds, view)
    }
}
