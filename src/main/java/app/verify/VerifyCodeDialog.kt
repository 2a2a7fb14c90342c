/*
 * Shows a captcha page in a WebView inside a dialog fragment and turns the page's JavaScript
 * callbacks into VerifyCodeResult calls. The caller passes the callback and a bundle holding the
 * page URL, an optional app name and the bridge name. onCreateView configures the WebView, and
 * onViewCreated registers a WebJsBridge and loads the URL. The back key, the bridge runnables and
 * the failure paths in onViewCreated all call the callback before dismissing.
 */
package app.verify

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import com.alibaba.fastjson.JSONObject
import com.selmetix.log.log1.LogHelper
import com.selmetix.sky.api.SkyInitApi
import app.sky2.ServerList
import androidx.fragment.app.DialogFragment
import wind.deposit.R
import wind.deposit.bussiness.dradebex.PresenterWebView

@Deprecated("未使用，已用登录sdk")
class VerifyCodeDialog(val verifyCodeResult:VerifyCodeResult?=null,val mBundle:Bundle?=null): DialogFragment() {
    val logTag = "SendSafeVerifyCodeDialog"

    var webView:PresenterWebView?=null

    interface VerifyCodeResult{
        fun onSuccess(result:Bundle)
        fun onCancel()
    }

    open class DialogJsBridge{
        @JavascriptInterface
        fun shellreq(jsondata: String?): String? {
            return ""
        }

        @JavascriptInterface
        open fun getHttpsHeaders(url: String): String {
            val headers = JSONObject()
            if (SkyInitApi.shouldAddSession(url)) {
                headers.putAll(SkyInitApi.buildSessionHeaders(url))
                // strategy service requests are sent without the session id
                if (url.contains("strategyservice/app")) {
                    headers.remove("windsessionid")
                }
            }
            LogHelper.d("SkySecurity", " ajaxIntercept url = $url, , getHttpsHeaders = ${headers.toJSONString()}")
            return headers.toJSONString()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if(context==null)return super.onCreateView(inflater, container, savedInstanceState)
        val v = inflater.inflate(R.layout.dialog_send_safe_verify_code,container,false)
        if(context!=null){
            webView = v?.findViewById(R.id.content)
            webView?.overScrollMode = View.OVER_SCROLL_NEVER
            webView?.settings?.domStorageEnabled = true
            // JavaScript must be enabled for the captcha page and its bridge calls to run.
            webView?.settings?.javaScriptEnabled = true
            webView?.webViewClient = VerifyWebViewClient(this)
        }

        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBundle?.let {
            if(webView==null){
                verifyCodeResult?.onCancel();
                dismiss()
                return@let
            }
            // Example: with no checkUrl and appName "x", the URL becomes the picked mobwftweb host
            // followed by "/mobwftweb/M/auth.html#/captcha/appName=x".
            var url = it.getString("checkUrl", "")
            if (url.isEmpty()) url = ServerList.getInstance().pickRandomAddress(ServerList.mobWftWebName)+"/mobwftweb/M/auth.html#/captcha"
            val appName = it.getString("appName")
            if (appName != null) url = "$url/appName=$appName"
            val jsBridge = it.getString("jsBridge", "wdobject")
            // The bridge is added before loadUrl because an interface becomes visible only to
            // pages loaded after it is registered. The page reaches the bridge under the bundle's
            // name, which defaults to "wdobject".
            webView?.addJavascriptInterface(WebJsBridge(this), jsBridge)
            webView!!.loadUrl(url)
        } ?: run {
            // A dialog the fragment manager restores has neither the bundle nor the caller's callback, so it closes.
            verifyCodeResult?.onCancel();
            dismiss()
        }

        // Outside taps cannot close the dialog, so closing goes through the back-key listener or
        // the bridge, and both notify the callback.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setOnKeyListener(DialogKeyListener(this))
    }

}
