/*
 * Handles a click by emptying both the account and password inputs of the helper.
 */
package app.login.ui2

import android.view.View

class ClearInputListener(val owner: PasswordLoginHelper) :
    View.OnClickListener {

    override fun onClick(v: View) {
        owner.accountInput.setText("")
        owner.pwdInput.setText("")
    }
}
