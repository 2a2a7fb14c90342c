/*
 * Keeps per-process agreement flags, reads the stored agreed state, and shows the agreement
 * dialog. The state is an int in default preferences under a key prefixed by the login type. A
 * value of 2 means agreed, while 0 (absent) and 1 do not. Showing the dialog first closes any
 * dialog still on screen.
 */
package login.agreement

import android.content.Context
import android.preference.PreferenceManager
import androidx.lifecycle.LifecycleOwner
import app.login.agreement.LoginManager
import app.login.server.SiteManager
import com.selmetix.login.agreement.ShowDialogObserver
import com.selmetix.login.constant.dialog.DialogUtils

internal object AgreementStore {
    /**
     * Both flags live only in memory and reset with the process. The sync callback reads them to
     * avoid asking again.
     */
    @JvmField
    var dialogShownInSession: Boolean = false
    var agreedInSession: Boolean = false

    fun getAgreementMetas(): MutableList<AgreementMeta> {
        val config = LoginManager.agreementConfig
        val metas = mutableListOf<AgreementMeta>(
            config.userAgreementMata,
            config.userPrivacyMata
        )
        // The disclaimer is added only when it is configured, so the list holds two or three
        // entries.
        config.disclaimerMata?.let { metas.add(it) }
        return metas
    }

    fun isAgreed(context: Context): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getInt(getAgreeKey(), 0) == 2
    }

    fun getAgreeKey(): String {
        return "${SiteManager.loginType}_IS_AGREE_PROTOCOL_KEY"
    }

    fun showAgreementDialog(
        context: Context,
        showExit: Boolean,
        fromLaunch: Boolean,
        callback: AgreementDecisionCallback
    ) {
        // If no builder is registered under key 1, the default builder is used.
        var method = LoginManager.dialogBuilderMap[1]
        if (method == null) {
            method = DialogUtils.getDefaultBuilder()
        }
        if (context is LifecycleOwner) {
            context.lifecycle.addObserver(ShowDialogObserver())
        }

        AgreementDialogHolder.dialog?.let {
            if (it.isShowing()) {
                it.dismiss()
            }
        }
        // The answer is stored (AgreementResultHandler) before the caller hears it.
        val dialogInstance = AgreementDialog(context, method, showExit, fromLaunch, AgreementResultHandler(callback, isAgreed(context)))
        AgreementDialogHolder.dialog = dialogInstance
        dialogInstance.show()
    }
}
