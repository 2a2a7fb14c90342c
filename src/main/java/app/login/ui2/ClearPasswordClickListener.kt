/*
 * Empties the password field of the owning PasswordLoginHelper on click.
 */
package app.login.ui2

import android.view.View

class ClearPasswordClickListener(val helper: PasswordLoginHelper) : View.OnClickListener {
    override fun onClick(v: View) {
        helper.pwdInput.setText("")
    }
}
