/*
 * Shows the verification web page in a dialog and forwards the page's result to tokenCallback.
 * onCreateView reuses the WebView preloaded into cachedWebView while it is still alive, moving it
 * out of its old parent and rebinding its context and interface callback. Otherwise it creates and
 * loads a new one. A token or a two-argument error is passed on and closes the dialog. Cancelling
 * reports error -1. Dismissal clears the shared cache, so the next dialog builds a fresh WebView.
 */
package login.ui.verify

import android.content.DialogInterface
import android.content.MutableContextWrapper
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.common.Callback2
import app.common.CallbackDispatcher
import com.selmetix.login.ui.verify.WebViewJavascriptInterface
import androidx.fragment.app.DialogFragment

class VerifyDialogFragment : DialogFragment() {

    /**
     * Must be set before the view is created; onViewCreated dismisses the dialog at once when it
     * is null.
     */
    var tokenCallback: Callback2<VerifyToken>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val webLayout = LinearLayout(inflater.context)
            .apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
            }

        // Wraps tokenCallback so that each token or two-argument error also dismisses the dialog.
        val verifyWebInnerCallback = object : Callback2<VerifyToken> {
            override fun call(token: VerifyToken) {
                tokenCallback?.call(token)
                dismiss()
            }

            override fun error(code: Int, message: String) {
                tokenCallback?.error(code, message)
                dismiss()
            }

            // The three-argument error is handed to CallbackDispatcher.dispatchError with this
            // object instead of being handled here.
            override fun error(mainCode: Int, subCode: Int, message: String?) {
                CallbackDispatcher.dispatchError(this, mainCode, subCode, message)
            }
        }

        // 复用预加载的 WebView，否则新建并加载验证页
        val webView = cachedWebView?.get()?.also { webView ->
            webView.parent?.let { parent ->
                (parent as ViewGroup).removeView(webView)
            }

            // The WebView is made visible, its MutableContextWrapper is pointed at the dialog's
            // context, and the interface stored in its tag by VerifyPageLoader is given this
            // dialog's callback.
            webView.visibility = View.VISIBLE
            (webView.context as? MutableContextWrapper)?.setBaseContext(inflater.context)
            (webView.tag as WebViewJavascriptInterface?)?.callback = verifyWebInnerCallback
        } ?: createWebView(inflater.context).also {
            // For a new WebView the callback goes in through loadVerifyUrl, and the loader
            // attaches it on the UI thread.
            loadVerifyUrl(it, verifyWebInnerCallback)
        }

        webLayout.addView(webView)
        return webLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (tokenCallback == null)
            dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        // Cancelling reports code -1 with an empty message.
        tokenCallback?.error(-1, "")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Dropping the reference makes the next dialog create a new WebView rather than reuse this
        // one.
        cachedWebView?.let {
            it.clear()
            cachedWebView = null
        }
    }
}
