/*
 * Click listener that hands each click to the alert dialog's onConfirm hook.
 */
package app.update.ui

import android.view.View

class ConfirmClickListener(private val dialog: UpdateAlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.onConfirm()
    }
}
