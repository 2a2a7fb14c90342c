package app.core.business.more

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import wind.deposit.R
import wind.deposit.bussiness.interconnect.account.activity.AccountInfoActivity

/**
 * While WeChat is not bound (the row's tag is "action") the account info screen opens, where the
 * WeChat login binds it; a bound row does nothing.
 */
class WxBindClickListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val row = fragment.requireView().findViewById<View>(R.id.personal_center_layout_wx_bind)
        if ("action" == row.tag) {
            fragment.startActivity(Intent(fragment.requireContext(), AccountInfoActivity::class.java))
        }
    }
}
