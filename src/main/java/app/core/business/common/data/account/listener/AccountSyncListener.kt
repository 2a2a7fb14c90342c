package app.core.business.common.data.account.listener

import net.renvatec.model.Error
import wind.deposit.bussiness.interconnect.model.UserInfo

/**
 * Result of an account sync: the user with the account info just read, or the failure.
 */
interface AccountSyncListener {
    fun onSuccess(code: Int, userInfo: UserInfo?)

    fun onError(errorMsg: String?, code: Int, error: Error?)
}
