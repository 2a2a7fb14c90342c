/*
 * On confirm, shows a success toast and marks chosenSign[0]. On API 23 and above it also disables
 * the "trade" fingerprint key scene, while on older versions only the marker changes.
 */
package app.security.settings

import android.os.Build
import app.auth.secret.SceneKeyManager
import app.view.listener.BaseConfirmDialog
import com.blankj.utilcode.util.ToastUtils
import wind.deposit.bussiness.interconnect.pwd.TradeInvalidateSettingsActivity

class TradeFingerprintConfirmListener(private val activity: TradeInvalidateSettingsActivity) :
    BaseConfirmDialog.ConfirmListener() {

    override fun onConfirm(): Boolean = with(activity) {
        ToastUtils.showLong("设置成功")
        selectChosen(chosenSign[0])
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SceneKeyManager.setSceneEnabled("trade", false)
        }
        true
    }
}
