/*
 * Wraps another click listener and forwards a click to it only when ClickGuard.isRapidRepeat(-1,
 * 3000) returns false.
 */
package app.login.ui2

import android.view.View
import app.support.ClickGuard

class ThrottledClickListener(
    val wrappedListener: View.OnClickListener
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (!ClickGuard.isRapidRepeat(-1, 3000)) {
            wrappedListener.onClick(v)
        }
    }
}
