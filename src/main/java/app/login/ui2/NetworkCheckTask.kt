package app.login.ui2

import app.login.agreement.LoginManager
import android.content.Context
import app.global.AppGlobals
import app.util2.showToast
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.sky.SkyProcessor
import wind.deposit.R

class NetworkCheckTask(private val owner: VerifyCodeForm) : Runnable {
    override fun run() {
        owner.host.onLoginDestroy()
        val isReady = SkyProcessor.isReady
        // The dispatcher connect is only tried when SkyProcessor is not ready. Any non-zero
        // result shows the connection-failed toast.
        val status = if (isReady) 0 else SkyProcessor.instance.dispatcher.connect("")
        if (status == 0) {
            ThreadUtils.runOnUiThread(VerifyDialogTask(owner))
        } else {
            var message = ""
            try {
                var context: Context? = AppGlobals.context
                if (context == null) {
                    context = LoginManager.context
                }
                // AppGlobals.context is tried first, then LoginManager.context. Any failure leaves the toast text
                // empty.
                message = context.getString(R.string.network_connection_failed)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            showToast(message)
        }
    }
}
