/*
 * Opens VerifyCodeDialog on a randomly picked mobwftweb host and adapts its result to a Callback2.
 * A non-empty token goes to call; an empty token or a cancel goes to error(0, "").
 */
package app.verify

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.common.Callback2
import app.sky2.ServerList

object VerifyCodeLauncher {
    @JvmStatic
    fun show(activity: FragmentActivity, callback: Callback2<String?>) {
        val url = ServerList.getInstance().pickRandomAddress(ServerList.mobWftWebName)
        val bundle = Bundle()
        bundle.putString("checkUrl", "$url/mobwftweb/M/auth.html#/captcha")

        val fragment = VerifyCodeDialog(object : VerifyCodeDialog.VerifyCodeResult {
            override fun onSuccess(b: Bundle) {
                // A bundle without the key yields "", so a missing token is treated as a failure.
                val token = b.getString("resultToken", "")
                if (token.isNotEmpty()) {
                    callback.call(token)
                } else {
                    callback.error(0, "")
                }
            }

            override fun onCancel() {
                callback.error(0, "")
            }
        }, bundle)
        // The fragment manager shows the dialog under the tag "VerifyCodeDialog".
        fragment.show(activity.supportFragmentManager, "VerifyCodeDialog")
    }
}
