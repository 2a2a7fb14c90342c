package app.login.ui2

import login.agreement.AgreementDecisionCallback
import app.login.ui.LoginArgs
import login.ui.config.LoginTypeItem

class LoginItemAction(
    val otherLoginList: OtherLoginList,
    val item: LoginTypeItem
) : AgreementDecisionCallback {
    override fun onAgree() {
        val lastLoginPage = otherLoginList.type
        val jumpParam = LoginArgs()
        jumpParam.bundle.putInt("last_page", lastLoginPage)
        // From page 2 the result is applied at once, and ResetLoginTask.instance runs 200 ms later.
        // Other pages apply it after 100 ms.
        if (lastLoginPage == 2) {
            otherLoginList.host.applyResult(item.loginType, false, jumpParam)
            otherLoginList.parentView.postDelayed(ResetLoginTask.instance, 200)
        } else {
            otherLoginList.parentView.postDelayed(
                LoginJumpTask(
                    otherLoginList, item, jumpParam
                ),
                100
            )
        }
    }

    /**
     * Rejecting leaves the current page unchanged.
     */
    override fun onDisagree() {
    }
}
