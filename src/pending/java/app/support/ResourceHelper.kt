package app.support

import androidx.annotation.StringRes
import app.bootstrap.WindApp
import com.selmetix.util.AppLanguageUtils

object ResourceHelper {
    @JvmStatic
    fun getResString(@StringRes id: Int): String {
        // The localized context is used when set, otherwise the application.
        val context = AppLanguageUtils.localizedContext ?: WindApp.getApplication()
        return context.getString(id)
    }
}
