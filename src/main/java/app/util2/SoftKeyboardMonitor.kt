package app.util2

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * Watches an activity's window for the soft keyboard: reports its height when it opens or
 * changes, and when it closes.
 */
class SoftKeyboardMonitor(activity: Activity?) : ViewTreeObserver.OnGlobalLayoutListener {

    interface Listener {
        fun onSoftKeyboardClosed()
        fun onSoftKeyboardHeightChanged(keyboardHeight: Int)
    }

    private val rootView = activity?.window?.decorView
    private val listeners = mutableListOf<Listener>()
    private var lastHeight = 0

    init {
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(this)
    }

    fun getListeners(): MutableList<Listener> = listeners

    override fun onGlobalLayout() {
        val view = rootView ?: return
        val visible = Rect()
        view.getWindowVisibleDisplayFrame(visible)
        val screenHeight = view.rootView.height
        val height = screenHeight - visible.bottom
        // Less than an eighth of the screen is a navigation bar, not a keyboard.
        val keyboard = if (height > screenHeight / 8) height else 0
        if (keyboard == lastHeight) return
        lastHeight = keyboard
        listeners.toList().forEach {
            if (keyboard == 0) it.onSoftKeyboardClosed() else it.onSoftKeyboardHeightChanged(keyboard)
        }
    }
}
