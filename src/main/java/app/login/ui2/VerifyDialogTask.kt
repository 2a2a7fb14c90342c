/*
 * Shows the verification dialog on the host activity and passes its token result to a
 * CodeConditionCallback for this form.
 */
package app.login.ui2

import login.ui.verify.VerifyDialogFragment

/**
 * 显示验证对话框
 *
 */
class VerifyDialogTask(val owner: VerifyCodeForm) :
    Runnable {
    override fun run() {
        val activity = owner.host.hostActivity
        val callback = CodeConditionCallback(owner)
        // The "verify" tag check keeps a second dialog from opening if the task runs again while
        // one is showing.
        if (activity != null && activity.supportFragmentManager.findFragmentByTag("verify") == null) {
            val dialog = VerifyDialogFragment()
            dialog.tokenCallback = callback
            dialog.show(activity.supportFragmentManager, "verify")
        }
    }
}
