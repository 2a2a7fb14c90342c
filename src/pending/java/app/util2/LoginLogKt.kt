@file:JvmName("LoginLogKt")

package app.util2

import com.selmetix.log.log1.Logger

fun logMessage(msg: String) {

    Logger.getInstance().writeLog("loginPage", msg)
}
/**
 * Both functions write under the fixed "loginPage" tag. Here tag only prefixes the message.
 */
fun logTagged(tag: String, msg: String) {

    Logger.getInstance().writeLog("loginPage", "${tag?.let { tag }}: ${msg?.let { msg }}")
}
