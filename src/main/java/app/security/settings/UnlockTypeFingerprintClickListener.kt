/*
 * Handles a tap while marker chosenSign[2] is not visible. On API 23 and above with a fingerprint
 * ready, it asks for the trade password and hands the result to FingerprintUnlockVerifyListener.
 * Otherwise it shows a dialog with no listener saying the device does not support fingerprints.
 */
package app.security.settings

import android.os.Build
import android.view.View
import app.auth.secret.SceneKeyManager
import app.view.listener.BaseConfirmDialog
import wind.deposit.bussiness.interconnect.pwd.FingerprintUnlockVerifyListener
import wind.deposit.bussiness.interconnect.pwd.UnlockTypeSettingActivity

class UnlockTypeFingerprintClickListener(private val activity: UnlockTypeSettingActivity) :
    View.OnClickListener {

    override fun onClick(v: View) = with(activity) {
        if (chosenSign[2].visibility != View.VISIBLE) {
            val api23 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            if (api23 && SceneKeyManager.isFingerprintReady()) {
                showTradePwdDialog(FingerprintUnlockVerifyListener(activity))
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
