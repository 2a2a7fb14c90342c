package app.core.business.more

import app.trade.request2.TradeResultListener
import com.blankj.utilcode.util.ThreadUtils
import androidx.fragment.app.Fragment
import wind.deposit.bussiness.more.PersonalCenterFragment
import wind.deposit.bussiness.more.PersonalCenterMiniFragment
import wind.deposit.bussiness.interconnect.model.RespAccountDetail

/**
 * Reply to the account detail query: the number of account details still to fill in shows in the
 * logged-in header.
 */
class AccountDetailCallback(private val fragment: Fragment) : TradeResultListener<RespAccountDetail> {
    override fun onResult(mode: String?, msg: String?, nextStep: Int, body: RespAccountDetail?) {
        if (!"E0000".equals(mode, ignoreCase = true) || body == null) return
        val count = body.perfectionNum.toString()
        ThreadUtils.runOnUiThread {
            when (fragment) {
                is PersonalCenterFragment -> if (fragment.isViewReady()) fragment.updateLoginLayout(true, count)
                is PersonalCenterMiniFragment -> if (fragment.isFragmentReady()) fragment.updateAccountInfoStatus(true, count)
            }
        }
    }
}
