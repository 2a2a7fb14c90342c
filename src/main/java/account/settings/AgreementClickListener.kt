/*
 * Click handler on the privacy settings screen that opens PrivacyActivity with the "agreement" key
 * and true.
 */
package account.settings

import android.view.View
import wind.deposit.bussiness.interconnect.login.activity.PrivacyActivity
import wind.deposit.bussiness.more.PrivacySettingActivity

internal class AgreementClickListener(private val activity: PrivacySettingActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        PrivacyActivity.launch(activity, "agreement", true)
    }
}
