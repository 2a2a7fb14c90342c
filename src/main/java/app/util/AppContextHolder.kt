/*
 * Process-wide mutable Context slot, null until assigned; canInstallApps requires it set.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context

object AppContextHolder {
    @SuppressLint("StaticFieldLeak")
    var appContext: Context? = null
}
