/*
 * Watches the captcha WebView as it loads. Errors are only logged under the dialog's tag and leave
 * the dialog open. The WebView is made visible each time a page finishes loading.
 */
package app.verify

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.selmetix.log.log1.LogHelper

class VerifyWebViewClient(private val dialog: VerifyCodeDialog): WebViewClient(){

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        LogHelper.i(dialog.logTag,"onReceivedError errorCode:"+errorCode+" description:"+description)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        dialog.webView?.visibility = View.VISIBLE
    }
}
