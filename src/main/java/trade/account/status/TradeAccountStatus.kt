/*
 * Derives the trade and lock levels as bit flags from a scene switch, the gesture lock state, and
 * whether the session user has an opened account. Each level method checks its sources in a fixed
 * order and returns at the first match. On Android 6.0 and above a switched-on scene key wins.
 * Next, for lock only, comes an open gesture lock, then an opened account, and otherwise a fixed
 * default.
 */
package trade.account.status

import android.os.Build
import android.text.TextUtils
import app.auth.secret.SceneKeyManager
import app.bootstrap.WindApp
import app.common.util.AppHelper
import app.session2.SessionManager
import com.blankj.utilcode.util.Utils

object TradeAccountStatus {

    @JvmStatic
    fun hasOpenedAccount(): Boolean {
        val sessionManager = SessionManager.getInstance()
        val userInfo = sessionManager.userInfo

        val userAccount = userInfo?.userAccount
        // An account counts as opened only with a non-empty masked certificate number and isOpen
        // equal to 1.
        return userAccount != null && !TextUtils.isEmpty(userAccount.certificateNoMask) && userAccount.isOpen.toInt() == 1
    }

    @JvmStatic
    fun getTradeLevel(): Int {
        // Android6.0以上启用，使用 SceneKeyManager 判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val isTradeSwitchOn = SceneKeyManager.isSwitchOn("trade")
            if (isTradeSwitchOn) {
                // 16 | 8 gives 24.
                return 1 shl 4 or (1 shl 3) // 11000
            }
        }

        // 通过账户信息获取交易账号登录级别
        if (hasOpenedAccount()) {
            // 16 | 4 | 2 gives 22.
            return 1 shl 4 or (1 shl 2) or (1 shl 1) // 10110
        }

        // 默认级别
        return 2184
    }

    @JvmStatic
    fun getLockLevel(): Int {
        // Android6.0以上启用，使用 SceneKeyManager 判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val isLockSwitchOn = SceneKeyManager.isSwitchOn("lock")
            if (isLockSwitchOn) {
                return 1 shl 4 or (1 shl 1) // 10010
            }
        }

        // 判断锁屏有没有打开
        val windApp = WindApp.instance
        // The application falls back from WindApp's instance to sApplication and then to
        // Utils.getApp() before being passed to isGestureOpen.
        var application = windApp?.application
        if (application == null) {
            application = WindApp.sApplication
        }
        if (application == null) {
            application = Utils.getApp()
        }
        val accountId = AppHelper.currentAccountId
        val isGestureOpen = AppHelper.isGestureOpen(application, accountId)
        if (isGestureOpen) {
            return 1 shl 4 // 10000
        }

        // 通过账户信息获取交易账号登录级别
        if (hasOpenedAccount()) {
            return 1 shl 3 // 01000
        }

        // 默认级别
        return 2457
    }

    @JvmStatic
    fun getTradePasswordStatus(): Int? {
        // Yields null if the user info, the account or the password status is missing.
        return SessionManager.getInstance().userInfo?.userAccount?.tradePWStatus?.toInt()
    }
}
