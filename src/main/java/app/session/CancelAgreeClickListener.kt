package app.session

import android.view.View
import app.view.listener.RevokeAgreementDialog
import com.selmetix.login.agreement.ui.AgreementWebViewActivity

/** The viewer's "revoke consent and exit" button: asks first through the revoke dialog. */
class CancelAgreeClickListener(private val activity: AgreementWebViewActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (!activity.isFinishing && !activity.isDestroyed) {
            RevokeAgreementDialog().show(activity.supportFragmentManager, "RevokeAgreementDialog")
        }
    }
}
