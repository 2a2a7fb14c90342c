/*
 * Contract for supplying crash-report values, with optional extra collected info.
 */
package com.selmetix.log.crash

import android.content.Context

interface ICrashParamsProvider {
    fun getWindCode(context: Context): String
    fun getCollectInfo(): String = ""
}
