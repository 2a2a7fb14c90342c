/*
 * On click, shows a confirm dialog warning that logging out clears the gesture password, and
 * GesturePwdUnLockCancelListener receives the result.
 */
package app.unlock.ui

import android.view.View
import app.view.listener.BaseConfirmDialog
import wind.deposit.bussiness.interconnect.unlock.GesturePwdUnLockActivity

class GesturePwdUnlockClickListener(
  private val activity: GesturePwdUnLockActivity) : View.OnClickListener {

  override fun onClick(v: View) {
    // BaseConfirmDialog.show does nothing when the activity is destroyed or finishing.
    BaseConfirmDialog().apply {
      message = "退出登录将清空手势密码，\n确认继续吗？"
      listener = GesturePwdUnLockCancelListener(this@GesturePwdUnlockClickListener.activity)
    }.show(activity)
  }

}
