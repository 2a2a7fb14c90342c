/*
 * A click on the bound view calls onLoginInit on the bind-phone fragment's login host.
 */
package app.login.onekey2

import android.view.View

class PhoneHostBackClickListener(val owner: BindPhoneFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        owner.loginHost.onLoginInit()
    }
}
