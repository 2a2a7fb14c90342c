/*
 * Handles a click by emptying the phone, email and verify-code inputs of the form together.
 */
package app.login.ui2

import android.view.View

class ClearAllListener(val owner: VerifyCodeForm) :
    View.OnClickListener {

    override fun onClick(v: View) {
        owner.phoneInput.setText("")
        owner.emailInput.setText("")
        owner.verifyCodeInput.setText("")
    }
}
