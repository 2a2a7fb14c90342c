package app.core.business.more

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import wind.deposit.bussiness.more.PrivacySettingActivity

/**
 * Opens the privacy settings.
 */
class PrivacyClickListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.startActivity(Intent(fragment.requireContext(), PrivacySettingActivity::class.java))
    }
}
