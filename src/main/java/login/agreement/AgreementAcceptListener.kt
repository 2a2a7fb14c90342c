/*
 * On click, dismisses the agreement dialog first, then reports acceptance to the callback.
 */
package login.agreement

import android.view.View

internal class AgreementAcceptListener(
    private val dialog: AgreementDialog,
    private val callback: AgreementDecisionCallback
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        callback.onAgree()
    }
}
