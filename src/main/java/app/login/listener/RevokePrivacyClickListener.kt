/*
 * Shows the revoke-agreement dialog when its view is clicked, passing the activity's type under
 * the "revokeType" argument. Clicks are ignored while that type is null.
 */
package app.login.listener

import android.os.Bundle
import android.view.View
import app.view.listener.RevokeAgreementDialog
import wind.deposit.bussiness.interconnect.login.activity.PrivacyActivity

class RevokePrivacyClickListener(private val activity: PrivacyActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val revokeType = activity.type ?: return
        // The check keeps the dialog from being attached to an activity that is going away.
        if (!activity.isDestroyed &&
                !activity.isFinishing) {
            val args = Bundle()
            args.putString("revokeType", revokeType)
            val revokeAgreementDialog = RevokeAgreementDialog()
            revokeAgreementDialog.arguments = args
            revokeAgreementDialog.show(activity.supportFragmentManager,
                    "RevokePrivacyDialog")
        }
    }

}
