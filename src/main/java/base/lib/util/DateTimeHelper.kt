/*
 * Formats the current time with a caller's pattern. A new Locale.US SimpleDateFormat is made per
 * call, so no formatter is shared and names stay English.
 */
package base.lib.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formats the current time with a SimpleDateFormat pattern.
 */
class DateTimeHelper private constructor() {
    fun formatNow(pattern: String): String = SimpleDateFormat(pattern, Locale.US).format(Date())

    companion object {
        private val instance = DateTimeHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
