/*
 * Provides the JavaScript interface that the dialog's page calls, which arrives off the UI thread.
 * Each call is posted to the UI thread, where a runnable notifies the dialog's callback and
 * dismisses the dialog.
 */
package app.verify

import android.webkit.JavascriptInterface
import com.blankj.utilcode.util.ThreadUtils

class WebJsBridge(private val dialog: VerifyCodeDialog) : VerifyCodeDialog.DialogJsBridge() {
    @JavascriptInterface
    fun onMachineCheckPass(token: String?) {
        // A null token is ignored, leaving the dialog open.
        token?.let { ThreadUtils.runOnUiThread(ResultTokenRunnable(it, dialog)) }
    }

    @JavascriptInterface
    fun onMachineCheckQuit() {
        ThreadUtils.runOnUiThread(DismissDialogRunnable(dialog))
    }

}
