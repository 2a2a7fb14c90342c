/*
 * Ignores the password it receives and opens the fingerprint lock dialog, passing the result to
 * FingerprintUnlockCheckCallback.
 */
package wind.deposit.bussiness.interconnect.pwd

import app.auth.secret.FingerprintDialog

class FingerprintUnlockVerifyListener(val activity: UnlockTypeSettingActivity) : (String) -> Unit {
    override fun invoke(tradePwd: String) {
        FingerprintDialog.showLock(activity.supportFragmentManager, FingerprintUnlockCheckCallback(activity))
    }
}
