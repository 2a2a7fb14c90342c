/*
 * On close, page type 2 calls the host's onLoginInit and runs ResetLoginTask.instance on the UI
 * thread after 400 ms. Any other type runs a HostReloadTask for the bar after 200 ms.
 */
package app.login.ui2

import android.view.View
import com.blankj.utilcode.util.ThreadUtils

class TopCloseClickListener(
    val loginType: Int,
    val topBar: LoginTopBar
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (loginType == 2) {
            topBar.host.onLoginInit()
            ThreadUtils.runOnUiThreadDelayed(
                ResetLoginTask.instance,
                400
            )
        } else {
            ThreadUtils.runOnUiThreadDelayed(
                HostReloadTask(topBar),
                200
            )
        }
    }
}
