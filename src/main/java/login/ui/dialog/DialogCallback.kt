/*
 * Receives LoginDialog outcomes: onAgree from the agree button, and onCancelled from reject or
 * cancel.
 */
package login.ui.dialog

import android.content.DialogInterface

interface DialogCallback {
    fun onAgree(dialog: DialogInterface)
    fun onCancelled(dialog: DialogInterface)
}
