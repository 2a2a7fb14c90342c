package app.support

import androidx.annotation.StringRes
import app.Bridge

object ResourceHelper {
    @JvmStatic
    fun getResString(@StringRes id: Int): String {
        // resContext is used when set, otherwise Bridge.context.
        val context = Bridge.resContext ?: Bridge.context
        return context.getString(id)
    }
}
