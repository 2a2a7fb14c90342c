package wind.deposit.bussiness.interconnect.unlock.manager

import android.app.Activity
import base.BaseActivity
import base.MainUIActivity

/**
 * Gives the function that opens an unlock page from the host activity: the launcher for a
 * MainUIActivity host, or the one for a BaseActivity host.
 */
object SafeGuardManager {

    @JvmStatic
    fun openUnlockPage(activity: Activity): (Class<out Activity>) -> Unit = when (activity) {
        is MainUIActivity -> UnlockPageMainActivityLauncher(activity)
        is BaseActivity -> UnlockPageBaseActivityLauncher(activity)
        else -> { page -> activity.startActivity(android.content.Intent(activity, page)) }
    }
}
