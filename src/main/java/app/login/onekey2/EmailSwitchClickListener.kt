/*
 * Toggles the check-device page between phone and email verification, then redraws it through
 * updateVerifyMode.
 */
package app.login.onekey2

import android.view.View

internal class EmailSwitchClickListener(private val fragment: CheckDeviceFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.isEmailMode = !fragment.isEmailMode
        fragment.updateVerifyMode()
    }
}
