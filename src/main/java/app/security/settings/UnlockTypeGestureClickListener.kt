/*
 * When marker chosenSign[1] is not visible, a tap asks for the trade password and passes the
 * result to GestureUnlockSettingCallback.
 */
package app.security.settings

import android.view.View
import wind.deposit.bussiness.interconnect.pwd.GestureUnlockSettingCallback
import wind.deposit.bussiness.interconnect.pwd.UnlockTypeSettingActivity

class UnlockTypeGestureClickListener(private val activity: UnlockTypeSettingActivity) :
    View.OnClickListener {

    override fun onClick(v: View) = with(activity) {
        if (chosenSign[1].visibility != android.view.View.VISIBLE) {
            showTradePwdDialog(GestureUnlockSettingCallback(activity))
        }
    }
}
