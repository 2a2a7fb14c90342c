package app.verify

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.selmetix.log.log1.LogHelper

/**
 * Web client of the captcha page: load errors are only logged, and the page shows once loaded.
 */
class SafeVerifyWebClient(private val activity: Activity) : WebViewClient() {

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        LogHelper.i(activity.javaClass.simpleName, "onReceivedError errorCode:$errorCode description:$description")
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        view?.visibility = View.VISIBLE
    }
}
