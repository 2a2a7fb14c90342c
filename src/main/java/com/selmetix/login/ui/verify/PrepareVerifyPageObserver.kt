/*
 * Releases the shared cached WebView when the observed lifecycle reaches ON_DESTROY. It first
 * unregisters itself from the lifecycle it was given, so the cleanup runs only once.
 */
package com.selmetix.login.ui.verify

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import login.ui.verify.cachedWebView

class PrepareVerifyPageObserver(private val lifecycle: Lifecycle) :
    LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            lifecycle.removeObserver(this)
            // 页面销毁时释放缓存的 WebView 引用
            cachedWebView?.also {
                it.clear()
                cachedWebView = null
            }
        }
    }

}
