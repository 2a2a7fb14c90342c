/*
 * Forwards the entered trade password straight to the lambda given at construction.
 */
package app.security.settings

import app.account.verifypwd.TradePwdVerifyDialog

class NextTaskCallback(
    private val nextTask: (String) -> Unit
) : TradePwdVerifyDialog.OnPasswordEnteredListener {

    override fun onPasswordEntered(pwd: String) = nextTask(pwd)
}
