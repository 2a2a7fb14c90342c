package app.core.business.more

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import app.session2.SessionManager
import net.renvatec.model.Error
import wind.deposit.bussiness.interconnect.login.activity.PhoneBindActivity
import wind.deposit.bussiness.recommend.activity.WebViewActivity
import wind.deposit.bussiness.recommend.webshell.manager.WebShellManager
import wind.deposit.bussiness.recommend.webshell.listener.IWebShellListener

/**
 * Without a phone number the phone bind screen opens; with one, the change-phone page of the
 * finance520 plugin (unzipped from the assets when not yet on disk).
 */
class MobileClickListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val context = fragment.requireContext()
        val phone = SessionManager.getInstance().userInfo?.userAccount?.phoneNoMask
        if (phone.isNullOrEmpty()) {
            fragment.startActivity(Intent(context, PhoneBindActivity::class.java))
            return
        }
        WebShellManager.getInstance(context).getWebPlug("finance520", "finance520.zip", object : IWebShellListener {
            override fun onError(error: Error?) {
            }

            override fun onWebViewsUpdate(updateFiles: String?, paths: MutableList<String>?) {
            }

            override fun onWebViewsBack(paths: MutableList<String>?) {
                val page = paths?.firstOrNull { it.contains("changephonenumber.html") } ?: return
                val intent = Intent(context, WebViewActivity::class.java)
                intent.putExtra("url", "file://$page")
                context.startActivity(intent)
            }
        })
    }
}
