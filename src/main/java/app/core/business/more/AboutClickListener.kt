package app.core.business.more

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import wind.deposit.bussiness.interconnect.about.AboutActivity

/**
 * Opens the about screen.
 */
class AboutClickListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.startActivity(Intent(fragment.requireContext(), AboutActivity::class.java))
    }
}
