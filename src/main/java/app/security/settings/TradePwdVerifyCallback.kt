/*
 * Passes the trade password just entered to the trade fingerprint dialog, whose result
 * TradeFingerprintCheckCallback applies to the same settings activity.
 */
package app.security.settings

import app.account.verifypwd.TradePwdVerifyDialog
import app.auth.secret.FingerprintDialog
import wind.deposit.bussiness.interconnect.pwd.TradeInvalidateSettingsActivity

class TradePwdVerifyCallback(private val activity: TradeInvalidateSettingsActivity) :
    TradePwdVerifyDialog.OnPasswordEnteredListener {

    override fun onPasswordEntered(pwd: String): Unit = with(activity) {
        FingerprintDialog.showTrade(
            supportFragmentManager, pwd,
            TradeFingerprintCheckCallback(activity)
        )
    }
}
