/*
 * Ends SendSafeVerifyCodeActivity with RESULT_CANCELED and no data; it is posted to the UI thread
 * when the page reports that the check was quit.
 */
package app.verify

import android.app.Activity
import wind.deposit.bussiness.verify.SendSafeVerifyCodeActivity

internal class CancelResultRunnable(private val activity: SendSafeVerifyCodeActivity) : Runnable {
    override fun run() {
        activity.setResult(Activity.RESULT_CANCELED)
        activity.finish()
    }
}
