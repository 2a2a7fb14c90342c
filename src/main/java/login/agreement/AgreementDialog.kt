package login.agreement

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.login.agreement.LoginAgreementHelper
import login.ui.builder.DialogBuilder

/**
 * The consent dialog: the agreement text with its links, an agree button and a reject button
 * (an "exit" button that first shows the unAgreeTips when [showExit]). It cannot be cancelled
 * by a back press or an outside tap; only the buttons answer [callback].
 * [fromLaunch] marks a dialog shown by the app's start rather than by a login page.
 */
class AgreementDialog(
    context: Context,
    builder: DialogBuilder,
    showExit: Boolean,
    val fromLaunch: Boolean,
    callback: AgreementDecisionCallback
) : Dialog(context, builder.getThemeResId()) {

    val contentView: ViewGroup =
        LayoutInflater.from(context).inflate(builder.getLayoutResId(), null) as ViewGroup

    init {
        setContentView(contentView)
        builder.applyStyle(this, contentView, 1)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        LoginAgreementHelper.setupAgreementText(builder.getContentView(contentView), true, null)
        builder.getAgreeView(contentView).setOnClickListener(AgreementAcceptListener(this, callback))
        builder.getRejectView(contentView)?.let { reject ->
            reject.visibility = View.VISIBLE
            reject.setOnClickListener(
                if (showExit) AgreementExitClickListener(this, callback, builder, reject)
                else AgreementRejectListener(this, callback)
            )
        }
    }
}
