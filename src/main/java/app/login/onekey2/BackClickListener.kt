/*
 * Back-icon handler for the check-device page; each click calls the host's onLoginInit.
 */
package app.login.onekey2

import android.view.View

internal class BackClickListener(private val fragment: CheckDeviceFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.loginHost.onLoginInit()
    }
}
