/*
 * Forwards any cancel of the dialog to onCancelled; a null callback does nothing.
 */
package login.ui.dialog

import android.content.DialogInterface

class DialogCancelListener(val callback: DialogCallback?,val dialog: LoginDialog) : DialogInterface.OnCancelListener {
    override fun onCancel(di: DialogInterface) {
        callback?.onCancelled(dialog)
    }
}
