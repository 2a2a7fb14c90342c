package app.core.business.more

import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import listener.TouchEventListener
import ui.UINavigationBar

/**
 * The personal centre's navigation bar: a tap on its right (share) button shares the app.
 */
class PersonalCenterNavListener(private val fragment: Fragment) : TouchEventListener {
    override fun touchEvent(v: View?, event: MotionEvent) {
        if (event.action == MotionEvent.ACTION_UP && UINavigationBar.RIGHT_BUTTON == v?.tag) {
            ShareClickListener(fragment).onClick(v)
        }
    }
}
