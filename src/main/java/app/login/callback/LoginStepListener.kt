/*
 * Receives login step progress; onStepChanged is optional, onFinished is required.
 */
package app.login.callback

import app.login.ui.LoginArgs

interface LoginStepListener {

    fun onStepChanged(args: LoginArgs, type: Int) {}

    fun onFinished(args: LoginArgs)
}
