/*
 * Click listener that forwards every click to the dialog's dismissDialog.
 */
package app.update.ui

import android.view.View

class CancelClickListener(private val dialog: UpdateAlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismissDialog()
    }
}
