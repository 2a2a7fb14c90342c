/*
 * Closes the given activity when the dialog button this listener is attached to is clicked.
 */
package app.net

import android.content.DialogInterface
import base.BaseActivity

class FinishOnClickListener(private val context: BaseActivity): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        context.finish()
    }
}
