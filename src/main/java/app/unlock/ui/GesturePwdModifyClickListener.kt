/*
 * Handles a click on the gesture password modify screen. If a new pattern is being confirmed and
 * has already been drawn once, it resets the lock view and restores the setup prompts and colours.
 * Otherwise it opens a confirm dialog warning that logging out clears the gesture password, and
 * GesturePwdModifyConfirm handles the answer.
 */
package app.unlock.ui

import android.view.View
import app.view.listener.BaseConfirmDialog
import wind.deposit.R
import wind.deposit.bussiness.interconnect.unlock.GesturePwdModifyActivity

class GesturePwdModifyClickListener(
  private val activity: GesturePwdModifyActivity) : View.OnClickListener {

  override fun onClick(view: View) {
    // Both flags must be true to take the reset branch; if either is false, the confirm dialog is
    // shown.
    when (activity.isConfirmingNew && activity.lockView.hasOncePwd) {
      true -> {
        activity.lockView.reset()
        activity.remindView.clearSelection()
        activity.remindText.text = activity.resources.getString(R.string.lock_setting)
        activity.bottomRemindText.text = activity.resources.getString(R.string.lock_unlock_login_again)
        activity.remindText.setTextColor(activity.resources.getColor(R.color.common_text_color_black))
        activity.bottomRemindText.setTextColor(activity.resources.getColor(R.color.yellow_normal))
      }
      false -> {
        BaseConfirmDialog().apply {
          message = "退出登录将清空手势密码，\n确认继续吗？"
          listener = GesturePwdModifyConfirm(this@GesturePwdModifyClickListener.activity)
        }.show(activity)
      }
    }
  }
}
