/*
 * Runs the pending WeChat request from a short-lived activity and uses the lifecycle to detect the
 * user's return. onCreate runs and clears pendingAction, then finishes the activity after one
 * second unless it has already been paused. After a pause or stop, onRestart passes onComplete to
 * the weakly held listener and clears it, and the following onResume finishes the activity.
 */
package com.selmetix.share.platform.wechat

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import app.share.callback.ShareCallback
import java.lang.ref.WeakReference

class WechatShareCallbackActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val action = pendingAction
        if (action != null) {
            action.run()
            pendingAction = null
            handler.postDelayed({
                if (!paused) {
                    finish()
                }
            }, 1000)
        }
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onRestart() {
        super.onRestart()
        val listener = pendingListener
        if (listener != null) {
            val shareCallback = listener.get()
            shareCallback?.onComplete()
            pendingListener = null
        }
    }

    override fun onResume() {
        super.onResume()
        if (paused) {
            finish()
        }
    }

    override fun onStop() {
        super.onStop()
        paused = true
    }

    private val handler = Handler()
    private var paused = false

    companion object {
        var pendingAction: Runnable? = null
        var pendingListener: WeakReference<ShareCallback>? = null
    }
}
