package app.core.business.more

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import app.login.ui.LoginArgs
import wind.deposit.bussiness.interconnect.account.activity.AccountInfoActivity
import wind.deposit.bussiness.interconnect.login.manage.LoginManagerHelper

/**
 * The personal centre's header: while logged out (tag "action") it opens the login, once logged in
 * (tag "display") the account info screen.
 */
class InfoClickListener(private val infoLayout: View, private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if ("action" == infoLayout.tag) {
            LoginManagerHelper.getInstance().launchLogin(fragment.requireActivity(), LoginArgs())
        } else {
            fragment.startActivity(Intent(fragment.requireContext(), AccountInfoActivity::class.java))
        }
    }
}
