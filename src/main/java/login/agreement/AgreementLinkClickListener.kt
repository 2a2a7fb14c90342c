/*
 * Opens an agreement document when a link is tapped, but lets a registered login callback handle
 * the tap first.
 */
package login.agreement

import android.content.Intent
import android.widget.TextView
import app.common.ValueConsumer
import app.login.agreement.LoginManager
import com.selmetix.login.agreement.ui.AgreementWebViewActivity
import com.selmetix.sky.SkyProcessor

class AgreementLinkClickListener(
    private val contentTxtView: TextView
) : ValueConsumer<AgreementMeta> {

    override fun accept(meta: AgreementMeta) {
        val context = contentTxtView.context
        val callback = LoginManager.loginCallback
        // A callback that returns true consumes the tap, and no web page is opened.
        if (callback != null && callback.handleLogin(context, meta, SkyProcessor.isReady, null)) {
            return
        }
        try {
            // The web activity receives the display title, the URL with a lang parameter, and
            // whether to show a cancel-agree control. Failures to start it are only printed.
            val intent = Intent(context, AgreementWebViewActivity::class.java)
            intent.putExtra("stock_commom_name", meta.getDisplayTitle())
            intent.putExtra("stock_commom_url", meta.getUrlWithLang())
            intent.setPackage(context.packageName)
            intent.putExtra("isShowCancelAgree", SkyProcessor.isReady)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
