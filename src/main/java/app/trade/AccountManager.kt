package app.trade

import app.core.business.common.data.account.listener.AccountSyncListener
import com.selmetix.sky.api.BaseHandle
import wind.deposit.windtrade.tradeplatform.bo.IWindTradeBo
import wind.deposit.bussiness.interconnect.model.UserInfo
import wind.deposit.windtrade.tradeplatform.bo.WindTradeBo

/**
 * Holds the account's trade service (user account info, account details, trade passwords), built
 * on first use, and syncs the user's account info.
 */
class AccountManager private constructor() {

    /**
     * Reads the user's account info from the server into userInfo, then reports to the listener
     * (a result code other than E0000 is reported as an error with code -1).
     */
    fun addSyncListener(userInfo: UserInfo, listener: AccountSyncListener) {
        service.getUserAccountInfo { resultCode, message, _, body ->
            if ("E0000".equals(resultCode, ignoreCase = true) && body != null) {
                userInfo.userAccount = body
                listener.onSuccess(0, userInfo)
            } else {
                listener.onError(message, -1, null)
            }
        }
    }

    companion object {
        @JvmField
        var instance: AccountManager? = null

        @JvmStatic
        val service: IWindTradeBo by lazy {
            WindTradeBo(BaseHandle())
        }

        @JvmStatic
        fun getInstance(): AccountManager {
            if (instance == null) {
                instance = AccountManager()
            }
            return instance!!
        }
    }
}
