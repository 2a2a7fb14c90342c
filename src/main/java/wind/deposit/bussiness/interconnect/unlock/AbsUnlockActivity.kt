/*
 * Base for the unlock screens: back navigation returns to the home screen, and logout ends the
 * session, turns off auto-login and posts a relogin redirect, calling the subclass hook between
 * those two steps.
 */
package wind.deposit.bussiness.interconnect.unlock

import android.content.Intent
import app.common.util.AppHelper
import app.login.manager.LoginManager
import app.unlock.ui.RelogRedirectTask
import wind.deposit.BaseFundActivity
import wind.deposit.db.DepositDB
import wind.deposit.home.IndexActivity

abstract class AbsUnlockActivity : BaseFundActivity() {

    private val NO_OPTION = 0

    override fun onBack() {
        val intent = Intent(this, IndexActivity::class.java)

        intent.putExtra("jump_tab", NO_OPTION)

        // CLEAR_TOP finishes any activities above an existing home instance instead of stacking a
        // new one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    /**
     * 登出后调用，参数为登出前的当前账户
     */
    abstract fun onSessionCleared(accountId: String?)

    fun logout() {
        // Read before clearLoginUser so that onSessionCleared still receives the account that was
        // signed in.
        val curAccountId = AppHelper.currentAccountId
        openProgressBar()
        LoginManager.getInstance().clearLoginUser()
        // 关闭自动登录
        val user = DepositDB.getInstance().loginUser
        if (user != null) {
            user.setAutoLogin(false)
            DepositDB.getInstance().saveLoginUser(user)
        }

        onSessionCleared(curAccountId)
        post(RelogRedirectTask(this))
    }
}
