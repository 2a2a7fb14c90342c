/*
 * When marker chosenSign[0] is not visible, asks for confirmation before switching trade
 * authentication from fingerprint to password. TradeFingerprintConfirmListener applies the switch
 * on confirm, and a tap while the marker is visible does nothing.
 */
package app.security.settings

import android.view.View
import app.view.listener.BaseConfirmDialog
import wind.deposit.bussiness.interconnect.pwd.TradeInvalidateSettingsActivity

class TradeFingerprintClickListener(private val activity: TradeInvalidateSettingsActivity) :
    View.OnClickListener {



    override fun onClick(v: View) = with(activity) {
        if (chosenSign[0].visibility != View.VISIBLE) {
            val listener = TradeFingerprintConfirmListener(activity)
            val dialog = BaseConfirmDialog()
            dialog.message = "确定关闭指纹交易认证，切换为密码认证吗？"
            dialog.confirmText = null
            dialog.cancelText = null
            dialog.title = ""
            dialog.listener = listener
            dialog.show(this)
        }
    }
}
