/*
 * Cancels the shared loading dialog only while it is showing, and prints any exception from cancel
 * instead of throwing it.
 */
package app.loading

object LoadingDismissTask : Runnable {

    override fun run() {
        val dialog = LoadingDialog2.currentDialog
        if (dialog != null && dialog.isShowing) {
            try {
                LoadingDialog2.currentDialog!!.cancel()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
