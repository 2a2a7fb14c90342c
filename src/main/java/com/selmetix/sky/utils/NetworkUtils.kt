package com.selmetix.sky.utils

import android.text.TextUtils
import android.os.SystemClock
import java.net.InetSocketAddress
import java.net.Socket

/**
 * The login's reachability probe beside utilcode's NetworkUtils: isAvailableTimeout is true as
 * soon as one of the hosts or ips takes a TCP connection on port 443 within the time left of
 * timeout ms; with no host or ip given it falls back to whether a network is connected.
 */
object NetworkUtils {

    @JvmStatic
    fun isConnected(): Boolean = com.blankj.utilcode.util.NetworkUtils.isConnected()

    @JvmStatic
    fun isAvailableTimeout(host: String, ip: String, timeout: Long): Boolean =
        isAvailableTimeout(arrayOf(host), arrayOf(ip), timeout)

    @JvmStatic
    fun isAvailableTimeout(hosts: Array<String>, ips: Array<String>, timeout: Long): Boolean {
        val targets = (hosts + ips).filterNot { TextUtils.isEmpty(it) }
        if (targets.isEmpty()) return isConnected()
        val end = SystemClock.elapsedRealtime() + timeout
        for (target in targets) {
            val left = end - SystemClock.elapsedRealtime()
            if (left <= 0) return false
            try {
                Socket().use { it.connect(InetSocketAddress(target, 443), left.toInt()) }
                return true
            } catch (e: Exception) {
            }
        }
        return false
    }
}
