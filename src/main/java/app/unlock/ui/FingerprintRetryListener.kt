/*
 * When its view is clicked, this listener restarts the fingerprint check on the fingerprint unlock
 * activity it was built with.
 */
package app.unlock.ui

import android.view.View
import callback.ViewClickCallback
import wind.deposit.bussiness.interconnect.unlock.FingerprintUnlockActivity

class FingerprintRetryListener(
  private val activity: FingerprintUnlockActivity) : ViewClickCallback() {

  override fun onClick(view: View) {
    activity.startFingerprintCheck()
  }

}
