package app.core.business.more

import android.view.View
import androidx.fragment.app.Fragment
import wind.deposit.bussiness.more.PersonalCenterFragment
import wind.deposit.bussiness.more.PersonalCenterMiniFragment

/**
 * Opens the ID photo upload page of the fragment that shows the ID number.
 */
class IdNumClickListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (fragment) {
            is PersonalCenterFragment -> PersonalCenterFragment.openIdPicUpload(fragment)
            is PersonalCenterMiniFragment -> PersonalCenterMiniFragment.openIdPicUpload(fragment)
        }
    }
}
