/*
 * Receives captcha results from the JavaScript in SendSafeVerifyCodeActivity's page and moves them
 * onto the UI thread. There the runnables set the activity result and finish the activity.
 */
package app.verify

import android.webkit.JavascriptInterface
import wind.deposit.bussiness.verify.SendSafeVerifyCodeActivity

internal class ActivityJsBridge(private val activity: SendSafeVerifyCodeActivity) : SendSafeVerifyCodeActivity.SafeHeaderBridge() {
    @JavascriptInterface
    fun onMachineCheckPass(token: String?) {
        // A null token is dropped, so no result is set and the activity stays open.
        token?.let { activity.runOnUiThread(TokenResultRunnable(activity, it)) }
    }

    @JavascriptInterface
    fun onMachineCheckQuit() {
        activity.runOnUiThread(CancelResultRunnable(activity))
    }
}
