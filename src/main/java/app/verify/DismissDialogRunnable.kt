/*
 * Reports a cancel to the dialog's callback, then dismisses the dialog; it runs on the UI thread
 * when the page quits the check.
 */
package app.verify

class DismissDialogRunnable(private val dialog: VerifyCodeDialog) : Runnable {
    override fun run() {
        dialog.verifyCodeResult?.onCancel()
        dialog.dismiss()
    }
}
