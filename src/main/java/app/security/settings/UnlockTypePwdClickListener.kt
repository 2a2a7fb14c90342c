/*
 * When marker chosenSign[0] is not visible, a tap asks for the trade password and passes the
 * result to PwdUnlockSettingCallback.
 */
package app.security.settings

import android.view.View
import wind.deposit.bussiness.interconnect.pwd.PwdUnlockSettingCallback
import wind.deposit.bussiness.interconnect.pwd.UnlockTypeSettingActivity

class UnlockTypePwdClickListener(private val activity: UnlockTypeSettingActivity) :
    View.OnClickListener {

    override fun onClick(v: View) = with(activity) {
        if (chosenSign[0].visibility != View.VISIBLE) {
            showTradePwdDialog(PwdUnlockSettingCallback(activity))
        }
    }
}
