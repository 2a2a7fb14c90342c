/*
 * Click handler on the privacy settings screen that opens PrivacyActivity with the "policy" key
 * and true.
 */
package account.settings

import android.view.View
import wind.deposit.bussiness.interconnect.login.activity.PrivacyActivity
import wind.deposit.bussiness.more.PrivacySettingActivity

internal class PrivacyPolicyClickListener(private val activity: PrivacySettingActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        PrivacyActivity.launch(activity, "policy", true)
    }

}
