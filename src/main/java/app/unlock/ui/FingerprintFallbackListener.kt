/*
 * When the view this listener is attached to is clicked, it asks the fingerprint unlock activity
 * to log out.
 */
package app.unlock.ui

import android.view.View
import callback.ViewClickCallback
import wind.deposit.bussiness.interconnect.unlock.FingerprintUnlockActivity

class FingerprintFallbackListener(private val activity: FingerprintUnlockActivity) :
  ViewClickCallback() {

  override fun onClick(view: View) {
    activity.logout()
  }

}
