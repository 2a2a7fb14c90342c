/*
 * On ON_DESTROY, dismisses the shared agreement dialog if it is showing, then empties the holder.
 */
package com.selmetix.login.agreement

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import login.agreement.AgreementDialogHolder

/**
 * 生命周期销毁时关闭协议弹窗
 */
class ShowDialogObserver : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onRelease() {
        val alertDialog = AgreementDialogHolder.dialog
        alertDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        // Cleared even when nothing was showing, so the holder keeps no dialog from a destroyed
        // screen.
        AgreementDialogHolder.dialog = null
    }
}
