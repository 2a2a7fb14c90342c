package app.core.business.more.helper

import app.support.PreferenceStore
import cmd.callback.CmdCallback
import wind.deposit.bussiness.interconnect.login.net.model.UserSettings

/**
 * Reply to the smart text setting update (status 1 turns smart text on, 0 off). On success the new
 * state is stored ("wind" for on) and reported; on failure the state from before is reported, so
 * the check box shows what the server holds.
 */
class SmartTextUpdateCallback(private val status: Int, private val callback: (Boolean) -> Unit) : CmdCallback<UserSettings> {
    override fun onResult(resultCode: String?, resultMessage: String?, nextStep: Int, data: UserSettings?) {
        if ("E0000".equals(resultCode, ignoreCase = true)) {
            val store = PreferenceStore.getInstance()
            store.editor.putString("smart_text", if (status == 1) "wind" else "original")
            store.editor.commit()
            callback(status == 1)
        } else {
            callback(status == 0)
        }
    }
}
