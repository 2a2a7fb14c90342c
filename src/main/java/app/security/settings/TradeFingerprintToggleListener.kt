/*
 * Starts enabling fingerprint trading when marker chosenSign[1] is not visible. On API 23 and
 * above with a fingerprint ready, it opens the trade password dialog, and TradePwdVerifyCallback
 * carries the password into the fingerprint check. Otherwise a dialog with no listener says the
 * device does not support fingerprints.
 */
package app.security.settings

import android.os.Build
import android.view.View
import app.account.verifypwd.TradePwdVerifyDialog
import app.auth.secret.SceneKeyManager
import app.view.listener.BaseConfirmDialog
import wind.deposit.bussiness.interconnect.pwd.TradeInvalidateSettingsActivity

class TradeFingerprintToggleListener(private val activity: TradeInvalidateSettingsActivity) :
    View.OnClickListener {

    override fun onClick(v: View) = with(activity) {
        if (chosenSign[1].visibility != View.VISIBLE) {
            val api23 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            if (api23 && SceneKeyManager.isFingerprintReady()) {
                val tradePwdVerifyDialog = TradePwdVerifyDialog()
                tradePwdVerifyDialog.callback = TradePwdVerifyCallback(activity)
                tradePwdVerifyDialog.show(fragmentManager, "tradePwd")
            } else {
                val dialog = BaseConfirmDialog()
                dialog.message = "抱歉，该设备暂不支持指纹"
                dialog.confirmText = null
                dialog.cancelText = ""
                dialog.title = null
                dialog.listener = null
                dialog.show(this)
            }
        }
    }
}
