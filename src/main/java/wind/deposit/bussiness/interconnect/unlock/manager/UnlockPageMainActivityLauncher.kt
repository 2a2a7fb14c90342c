/*
 * Opens a given activity class from the held MainUIActivity by calling its startActivity overload
 * with 3, and is usable wherever a (Class) -> Unit function is expected.
 */
package wind.deposit.bussiness.interconnect.unlock.manager

import android.app.Activity
import android.content.Intent

import base.MainUIActivity

class UnlockPageMainActivityLauncher(private val activity: MainUIActivity) : (Class<out Activity>) -> Unit {
    override fun invoke(pageActivity: Class<out Activity>) {
        val intent = Intent(activity, pageActivity)
        activity.startActivity(intent, 3)
    }
}
