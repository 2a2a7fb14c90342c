/*
 * Checks network availability on a background thread through ThreadUtils.SimpleTask and, when the
 * network is up, preloads the verification page into the given container. It inserts a themed
 * placeholder View and a new WebView, stores the WebView in the shared cachedWebView so
 * VerifyDialogFragment can reuse it, starts loading without a callback, and registers a
 * PrepareVerifyPageObserver on the lifecycle.
 */
package login.ui.verify

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.login.constant.model.ThemeConfig
import com.selmetix.login.ui.verify.PrepareVerifyPageObserver
import java.lang.ref.WeakReference
import wind.deposit.R

class NetworkCheckTask(
    val lifecycle: Lifecycle,
    val frameLayout: ViewGroup
) : ThreadUtils.SimpleTask<Boolean>() {

    override fun doInBackground(): Boolean {
        return NetworkUtils.isAvailable()
    }

    /**
     * A false or null result leaves the container and lifecycle untouched.
     */
    override fun onSuccess(result: Boolean?) {
        if (result == true) {
            val context = frameLayout.context
            val webView = createWebView(context!!)
            val view = View(frameLayout.context)
            view.layoutParams = ViewGroup.LayoutParams(
                SizeUtils.dp2px(285f),
                SizeUtils.dp2px(230f)
            )
            ThemeConfig.setBackgroundColor(view, ThemeConfig.getTheme().bgColorResId, R.color.login_color_f8)
            // Both views go in at index 0, so the WebView, added second, ends up at index 0 and
            // the placeholder at index 1.
            frameLayout.addView(view, 0)
            frameLayout.addView(webView, 0)
            cachedWebView = WeakReference(webView)
            // No callback yet; VerifyDialogFragment later sets its own on the interface kept in
            // the WebView's tag.
            loadVerifyUrl(webView, null)

            lifecycle.addObserver(PrepareVerifyPageObserver(lifecycle))
        }
    }
}
