/*
 * Agree button handler: calls the callback's onAgree, then dismisses the dialog.
 */
package login.ui.dialog

import android.view.View

class AgreeClickListener(val callback: DialogCallback?,val dialog: LoginDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        callback?.onAgree(dialog)
        dialog.dismiss()
    }
}
