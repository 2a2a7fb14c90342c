/*
 * Supplies the privacy dialog's layout and theme, and finds its content, cancel and confirm text
 * views in the inflated parent by ID. The dialog has no title view and applies no extra styling.
 */
package app.login.manager

import android.app.Dialog
import android.view.ViewGroup
import android.widget.TextView
import login.ui.builder.DialogBuilder
import wind.deposit.R

class PrivacyDialogViewFinder : DialogBuilder {
    override fun getContentView(parent: ViewGroup): TextView = parent.findViewById(R.id.content_desc)

    override fun getRejectView(parent: ViewGroup): TextView? = parent.findViewById(R.id.cancel)

    override fun getAgreeView(parent: ViewGroup): TextView = parent.findViewById(R.id.confirm)

    override fun getTitleView(parent: ViewGroup): TextView? = null

    override fun getThemeResId(): Int  = R.style.privacy_dialog

    override fun getLayoutResId(): Int = R.layout.privacy_dialog

    override fun applyStyle(dialog: Dialog, rootView: ViewGroup, styleID: Int) {

    }
}
