/*
 * Flips the fragment's isEmailVerify flag on each click, then calls refreshVerifyMode so the
 * screen shows the new mode.
 */
package app.login.onekey2

import android.view.View

internal class AgreementToggleClickListener(private val fragment: ResetPwdStep1Fragment) :
    View.OnClickListener {

    override fun onClick(v: View) {
        fragment.isEmailVerify = fragment.isEmailVerify.not()
        fragment.refreshVerifyMode()
    }
}
