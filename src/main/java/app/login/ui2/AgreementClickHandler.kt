/*
 * Opens the page for an agreement item the user picks. When an external login callback is set, it
 * gets the first chance to handle the item. Only when the callback is absent or does not return
 * true is an explicit intent to AgreementWebViewActivity built, carrying the item's title and its
 * language-specific URL.
 */
package app.login.ui2

import android.content.Intent
import app.common.ValueConsumer
import app.login.agreement.LoginManager
import login.agreement.AgreementMeta
import com.selmetix.login.agreement.ui.AgreementWebViewActivity
import com.selmetix.login.ui.widget.AgreementItemHelper
import com.selmetix.sky.SkyProcessor

class AgreementClickHandler(val helper: AgreementItemHelper) : ValueConsumer<AgreementMeta> {
    override fun accept(data: AgreementMeta) {
        val meta = data

        val context = helper.context
        if (LoginManager.loginCallback?.handleLogin(
                context,
                meta,
                SkyProcessor.isReady,
                null
            ) == true
        ) return

        try {
            val intent =
                Intent(context, AgreementWebViewActivity::class.java)
            val mode: Int = AgreementWebViewActivity.DEFAULT_MODE
            intent.putExtra("stock_commom_name", meta.getDisplayTitle())
            intent.putExtra("stock_commom_url", meta.getUrlWithLang())
            intent.setPackage(context.packageName)
            intent.putExtra("isShowCancelAgree", SkyProcessor.isReady)
            // Any failure while building or starting the intent is only printed, so the tap then
            // shows nothing.
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
