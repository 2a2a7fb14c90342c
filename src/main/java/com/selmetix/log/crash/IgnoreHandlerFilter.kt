package com.selmetix.log.crash

import app.common.Filter2

/**
 * Matches crashes thrown from a Handler callback when no Activity or Fragment frame
 * lies between the top of the stack and Handler.handleCallback.
 */
open class IgnoreHandlerFilter : Filter2<Throwable> {

    override fun matches(t: Throwable): Boolean {
        val stackTrace = t.stackTrace
        val index = stackTrace.indexOfFirst { it.toString().contains("android.os.Handler.handleCallback") }
        // -1 means no Handler.handleCallback frame was found; 0 means it is the top frame, leaving
        // no frames above it to check.
        if (index <= 0) {
            return false
        }

        for (j in 0 until index) {
            val traceElement = t.stackTrace[j]
            val string = traceElement.toString()
            if (string.contains("android.app.Activity") ||
                    string.contains("androidx.fragment.app.Fragment")) {
                return false
            }
        }
        return true
    }
}
