package app.callback2

import android.view.View
import app.support.ClickGuard

/**
 * A click listener that drops a tap coming right after the previous one (ClickGuard), so a
 * double tap on a dialog button acts once.
 */
abstract class ClickListener : View.OnClickListener {

    abstract fun onClickView(v: View)

    override fun onClick(v: View) {
        if (!ClickGuard.isRapidRepeat(v.id, 500)) {
            onClickView(v)
        }
    }
}
