package app.session

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import com.selmetix.login.agreement.ui.AgreementWebViewActivity

/**
 * The agreement viewer's page progress: the bar follows the load and hides when it is done; with
 * no name given, the page's own title becomes the screen's title.
 */
class AgreementWebChromeClient(
    private val name: String?,
    private val activity: AgreementWebViewActivity,
    private val progressBar: ProgressBar
) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        progressBar.progress = newProgress
        progressBar.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
    }

    override fun onReceivedTitle(view: WebView, title: String?) {
        if (name.isNullOrEmpty()) {
            activity.setTitleText(title)
        }
    }
}
