/*
 * Handles the exit button of the agreement dialog. With no configured refusal tips, it closes the
 * dialog and reports refusal at once. Otherwise it replaces the dialog text with those tips,
 * relabels the button, and gives it a reject listener, so a second tap refuses.
 */
package login.agreement

import android.content.Context
import android.view.View
import android.widget.TextView
import app.global.AppGlobals
import app.login.agreement.LoginAgreementHelper
import app.login.agreement.LoginManager
import login.ui.builder.DialogBuilder
import wind.deposit.R

internal class AgreementExitClickListener(
    private val dialog: AgreementDialog,
    private val callback: AgreementDecisionCallback,
    private val builder: DialogBuilder,
    private val view: TextView
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val config = LoginManager.agreementConfig
        val updatedText = config.unAgreeTips
        if (updatedText == null) {
            dialog.dismiss()
            callback.onDisagree()
            return
        }
        val dialogView = builder.getContentView(dialog.contentView)
        LoginAgreementHelper.setupAgreementText(dialogView, false, updatedText)
        // If the label cannot be loaded, the button text becomes an empty string and the swap
        // still happens.
        val leaveText = try {
            val context: Context = AppGlobals.context ?: LoginManager.context
            context.getString(R.string.login_dialog_leave)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        view.text = leaveText
        view.setOnClickListener(AgreementRejectListener(dialog, callback))
    }
}
