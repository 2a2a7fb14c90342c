/*
 * Returns the reset-password flow to the initial login screen when the back control is clicked.
 */
package app.login.onekey2

import android.view.View

internal class BackClickListener2(private val fragment: ResetPwdStep1Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.loginHost.onLoginInit()
    }
}
