/*
 * Holds a loading dialog, a handler on the main looper and a LoginRedirectTask paired with a
 * 15-second (15 * 1000 ms) timeout.
 */
package app.privacy

import android.content.Context
import android.os.Handler
import ui.LoadingDialog

class LoadingHelper internal constructor(val context: Context) {
    internal var dialog: LoadingDialog? = null
    internal val handler = Handler(context.mainLooper)
    internal val timeoutTask: Runnable = LoginRedirectTask(this)
    internal val timeoutMillis = 15 * 1000L



    fun dismissDialog() {
        dialog?.cancel()
    }
}
