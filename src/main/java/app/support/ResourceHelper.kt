/*
 * Resolves string and color resources against AppLanguageUtils.localizedContext when it is set,
 * and against the application context otherwise, so lookups follow the in-app language when one is
 * chosen.
 */
package app.support

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.bootstrap.WindApp
import com.selmetix.util.AppLanguageUtils

object ResourceHelper {
    @JvmStatic
    fun getResString(@StringRes id: Int): String {
        // The localized context is used when set, otherwise the application.
        val context = AppLanguageUtils.localizedContext ?: WindApp.getApplication()
        return context.getString(id)
    }

    @JvmStatic
    fun getColor(@ColorRes id: Int): Int {
        val context = AppLanguageUtils.localizedContext ?: WindApp.getApplication()
        return ContextCompat.getColor(context, id)
    }
}
