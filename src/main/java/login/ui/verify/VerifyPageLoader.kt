/*
 * Runnable that attaches a WebViewJavascriptInterface to the WebView under the name "wdobject",
 * keeps it in the view's tag and loads the chosen URL. loadVerifyUrl posts it to the UI thread.
 */
package login.ui.verify

import android.webkit.WebView
import app.common.Callback2
import com.selmetix.login.ui.verify.WebViewJavascriptInterface

class VerifyPageLoader(
    val callback: Callback2<VerifyToken>?,
    val webView: WebView,
    val verifyInfo: VerifyInfo,
) : Runnable {

    override fun run() {
        val param = VerifyToken().apply {
            // The region, either the site flag or an empty string, reaches the page as the token
            // parameter.
            token = verifyInfo!!.region
        }

        val javascriptInterface = WebViewJavascriptInterface(callback, param)
        // Kept in the tag so VerifyDialogFragment can swap its callback later.
        webView.setTag(javascriptInterface)
        webView.addJavascriptInterface(
            javascriptInterface,
            "wdobject"
        )
        webView.loadUrl(verifyInfo.url)
    }
}
