package app.core.business.more

import android.view.View
import androidx.fragment.app.Fragment

/**
 * Changing the nickname starts with a check that no nickname is waiting for review; the reply
 * opens the nickname editor or tells the user to wait.
 */
class NicknameClickListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        checkReviewStatus(11, fragment.requireContext())
    }
}
