package app.core.business.more

import wind.deposit.bussiness.more.PersonalCenterFragment
import wind.deposit.bussiness.interconnect.model.UserInfo

/**
 * Redraws the personal centre from a synced user, if its view is still there.
 */
class AccountInfoUpdater(private val fragment: PersonalCenterFragment, private val userInfo: UserInfo) : Runnable {
    override fun run() {
        val account = userInfo.userAccount ?: return
        if (fragment.isViewReady()) {
            fragment.updateAccountInfo(account)
        }
    }
}
