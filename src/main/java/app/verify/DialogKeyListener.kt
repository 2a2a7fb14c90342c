/*
 * Makes the back key on VerifyCodeDialog report a cancel to its callback before the dialog is
 * dismissed.
 */
package app.verify

import android.content.DialogInterface
import android.view.KeyEvent

class DialogKeyListener(private val dialog: VerifyCodeDialog) : DialogInterface.OnKeyListener {
    override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.verifyCodeResult?.onCancel()
            dialog.dismiss()
            // Returning true consumes the back press so the dialog's default cancel handling does
            // not also run; other keys fall through unhandled.
            return true
        }
        return false
    }
}
