/*
 * Click listener that calls finish on the given progress dialog whenever the bound view is
 * clicked.
 */
package app.update.ui

import android.view.View
import com.selmetix.easyup.template.AbsUpdateProgressDialog

class CloseClickListener(private val dialog: AbsUpdateProgressDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.finish()
    }
}
