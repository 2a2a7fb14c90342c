/*
 * Runnable, posted with a delay, that passes the chosen item's login type and the prepared args to
 * the host's applyResult, with false as the second argument.
 */
package app.login.ui2

import app.login.ui.LoginArgs
import login.ui.config.LoginTypeItem

class LoginJumpTask(
    val otherLoginList: OtherLoginList,
    val nextLoginItem: LoginTypeItem,
    val loginJumpParam: LoginArgs
) : Runnable {
    override fun run() {
        otherLoginList.host.applyResult(nextLoginItem.loginType, false, loginJumpParam)
    }
}
