/*
 * Reject button handler: dismisses the dialog first, then calls the callback's onCancelled.
 */
package login.ui.dialog

import android.view.View

class RejectClickListener(val dialog: LoginDialog,val callback: DialogCallback?) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
        callback?.onCancelled(dialog)
    }
}
