/*
 * Runs when the trade password dialog reports an entered password, and finishes the fingerprint
 * unlock activity.
 */
package app.unlock.ui

import app.account.verifypwd.TradePwdVerifyDialog
import app.session2.SessionManager
import java.util.Objects
import wind.deposit.bussiness.interconnect.unlock.FingerprintUnlockActivity

class FingerprintUnlockCallback(
  private val activity: FingerprintUnlockActivity) : TradePwdVerifyDialog.OnPasswordEnteredListener {

  override fun onPasswordEntered(password: String) {
    // 会话实例必须存在
    Objects.requireNonNull(SessionManager.getInstance())
    // requireNonNull throws when getInstance returns null, so in that case the activity is not
    // finished.
    activity.finish()
  }

}
