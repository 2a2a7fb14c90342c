/*
 * Runs the Weibo share round-trip. On creation it runs the companion's apiFactory once with
 * itself, keeps the returned API, and clears the factory so that a recreated activity does not
 * share again. The SDK's result comes back through onActivityResult into doResultIntent, which
 * calls this activity's WbShareCallback methods. Each of those forwards to the weakly held
 * listener, if it still exists, and then finishes.
 */
package com.selmetix.share.platform.weibo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.share.callback.ShareCallback
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.share.WbShareCallback
import java.lang.ref.WeakReference

class WeiboCallbackActivity : Activity(), WbShareCallback {

    companion object {
        // Set before this activity starts; creates the API and sends the pending message once.
        var apiFactory: ((Activity) -> IWBAPI)? = null
        /**
         * Held weakly so this activity does not keep the caller's callback alive; once the
         * callback is collected, results are dropped.
         */
        var listenerRef: WeakReference<ShareCallback>? = null
    }

    var wbApi: IWBAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            apiFactory?.let {
                wbApi = it(this)
                apiFactory = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        wbApi?.doResultIntent(data, this)
    }

    override fun onCancel() {
        listenerRef?.get()?.onCancel()
        finish()
    }

    override fun onComplete() {
        listenerRef?.get()?.onComplete()
        finish()
    }

    override fun onError(error: UiError) {
        // A null SDK message becomes an empty detail string.
        listenerRef?.get()?.onFailed("分享失败", error.errorMessage ?: "")
        finish()
    }
}
