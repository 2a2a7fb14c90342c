/*
 * Handles a tap on one of the other-login items by building a LoginItemAction for it.
 */
package app.login.ui2

import android.view.View
import app.util2.logTagged
import login.ui.config.LoginTypeItem

class LoginItemClickListener(
    val item: LoginTypeItem,
    val otherLoginList: OtherLoginList
) : View.OnClickListener {
    override fun onClick(v: View) {
        logTagged("otherLogin", "点击其他登录 item.type = " + item.loginType)
        val itemType = item.loginType
        val action = LoginItemAction(otherLoginList, item)
        // Types 20 and 23 go through the checker first when one is set and not yet checked, and
        // the checker receives the action to run later. Every other case calls onAgree at once.
        if (itemType == 20 || itemType == 23) {
            val loginAuthHandler =
                otherLoginList.checker
            if (loginAuthHandler != null && !loginAuthHandler.isChecked) {
                loginAuthHandler.setSelectedCountry(action)
            } else {
                action.onAgree()
            }
        } else {
            action.onAgree()
        }
    }
}
