/*
 * Passes the captcha token to the dialog's callback under the "resultToken" key, which
 * VerifyCodeLauncher reads back, then dismisses the dialog.
 */
package app.verify

import android.os.Bundle

class ResultTokenRunnable(private val token: String, private val dialog: VerifyCodeDialog) : Runnable {
    override fun run() {
        val b = Bundle()
        b.putString("resultToken", token)
        dialog.verifyCodeResult?.onSuccess(b)
        dialog.dismiss()
    }
}
