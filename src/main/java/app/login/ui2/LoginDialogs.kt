/*
 * Shows a login dialog with the given content, a title read from resources and a confirm label. It
 * uses the dialog builder stored under key 2, or a default builder when that key is absent.
 */
package app.login.ui2

import android.content.Context
import app.global.AppGlobals
import app.login.agreement.LoginManager
import app.support.ResourceHelper
import com.selmetix.login.constant.dialog.DialogUtils
import login.ui.dialog.LoginDialog
import wind.deposit.R

object LoginDialogs {
    @JvmStatic
    fun showLoginDialog(context: Context, content: String) {
        var sureText = ""
        try {
            // Prefers AppGlobals.context and falls back to LoginManager.context. If the lookup
            // throws, the error is printed and the confirm label stays empty.
            val resContext = if (AppGlobals.context == null) LoginManager.context else AppGlobals.context!!
            sureText = resContext.getString(R.string.login_sure)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val builders = LoginManager.dialogBuilderMap
        val navBuilder = builders[2] ?: DialogUtils.getDefaultBuilder()
        val dialog: LoginDialog = LoginDialog(
            context,
            navBuilder,
            2,
            true,
            ResourceHelper.getResString(R.string.login_dialog_title),
            content,
            null,
            sureText,
            null
        )
        dialog.show()
    }
}
