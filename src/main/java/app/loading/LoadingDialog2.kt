/*
 * Shows a cancellable loading dialog and keeps the newest one in a shared static field, so
 * LoadingDismissTask can later cancel it. Launcher.show does its work on the UI thread: it asks
 * LoadingDismissTask to cancel whatever is stored, then creates, stores and shows a new dialog.
 */
package app.loading

import android.app.Activity
import android.app.Dialog
import android.content.Context
import com.blankj.utilcode.util.ThreadUtils
import wind.deposit.R

class LoadingDialog2(context: Context) : Dialog(context, R.style.ShareCustomProgressDialog) {

    companion object {
        /**
         * Holds the most recently shown dialog and is read by LoadingDismissTask; nothing here
         * clears it after a cancel.
         */
        @JvmField
        var currentDialog: LoadingDialog2? = null
    }

    object Launcher {
        // Dismisses the dialog currently shown, then shows a new one on the UI thread
        @JvmStatic
        fun show(activity: Activity?) {
            // A dialog cannot be attached to a missing, finishing or destroyed activity, so those
            // cases show nothing.
            if (null == activity || activity.isFinishing || activity.isDestroyed) return
            ThreadUtils.runOnUiThread(object : Runnable {
                override fun run() {
                    ThreadUtils.runOnUiThread(LoadingDismissTask)
                    val loadingDialog = LoadingDialog2(activity)
                    currentDialog = loadingDialog
                    loadingDialog.show()
                }
            })
        }

    }

    init {
        setContentView(R.layout.dialog_loading)
        setCancelable(true)
        setCanceledOnTouchOutside(false)
    }
}
