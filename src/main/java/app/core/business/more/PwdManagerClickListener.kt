package app.core.business.more

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import wind.deposit.bussiness.interconnect.account.activity.PasswordManageActivity

/**
 * Opens the password management screen.
 */
class PwdManagerClickListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.startActivity(Intent(fragment.requireContext(), PasswordManageActivity::class.java))
    }
}
