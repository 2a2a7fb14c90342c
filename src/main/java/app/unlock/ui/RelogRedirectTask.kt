/*
 * Hides the progress bar, finishes the given activity and opens IndexActivity with
 * key_gesture_pwd_re_login set to true.
 */
package app.unlock.ui

import android.content.Intent
import wind.deposit.BaseFundActivity
import wind.deposit.home.IndexActivity

class RelogRedirectTask(
  private val activity: BaseFundActivity) : Runnable {

  override fun run() {
    activity.closeProgressBar()
    activity.finish()
    activity.startActivity(Intent(activity, IndexActivity::class.java).apply {
      putExtra("key_gesture_pwd_re_login", true)
      // With CLEAR_TOP, an existing IndexActivity in the task is reused and the activities above
      // it are closed.
      addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    })
  }

}
