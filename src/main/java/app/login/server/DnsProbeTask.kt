/*
 * Checks whether a domain resolves to a usable IPv6 address, as a Callable that returns true or
 * false. Only the first non-loopback IPv6 address in the lookup result is looked at. When that
 * address is first in the list it counts as available straight away; when it comes later, it must
 * accept a TCP connection on port 443 within timeout milliseconds. Lookup errors are logged to
 * WLog2 with five frames of the exception and give false.
 */
package app.login.server

import com.selmetix.log.log2.WLog2
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.utils.ExceptionUtils
import java.net.Inet6Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.Callable

class DnsProbeTask(private val host: SiteLoader, private val domain:
        String, private val timeout: Int) : Callable<Boolean> {

    override fun call(): Boolean {
        var available = false
        try {

            val addrs = InetAddress.getAllByName(domain)

            // Non-IPv6 and loopback addresses are skipped, and the break means at most one address
            // is ever checked; with no IPv6 address at all the result stays false.
            for (i in addrs.indices) {
                val addr = addrs[i]
                if (addr !is Inet6Address) continue
                if (addr.isLoopbackAddress) continue
                available = if (i != 0) {
                    connectTo(addr)
                } else {
                    true
                }
                // 只校验第一个IPV6地址
                break
            }

        } catch (e: Throwable) {

            e.printStackTrace()

            val context = SkyInitApi.context
            WLog2.log( context,
                WLog2.LogLevel.M_INFO,
                "sky_login",
                "[站点管理]-DNS检测异常:" + ExceptionUtils.toString(e, 5)
            )
        }

        return available
    }

    /**
     * The socket is closed by use whether the connect works or not; a timeout or refused
     * connection is caught and gives false.
     */
    private fun connectTo(addr: InetAddress): Boolean {
        return try {
            Socket().use { socket ->
                socket.connect(InetSocketAddress(addr, 443), timeout)
            }
            true
        } catch (ignored: Exception) {
            false
        }
    }
}
