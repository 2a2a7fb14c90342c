/*
 * Holds process-wide slots for a Context, an Application and an initialized flag, empty until
 * assigned.
 */
package app.global

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

@SuppressLint("StaticFieldLeak")
object AppGlobals {
    @JvmField
    var context: Context? = null
    @JvmField
    var application: Application? = null
    @JvmField
    var initialized = false
}
