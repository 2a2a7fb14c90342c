package core.common.login.speedtest.model

import com.selmetix.init.config.SkyServerBlock
import com.selmetix.sky.login.site.IpType

/** One site of the speed test: its IDC, address family and Sky server, with the last connect time. */
class SpeedTestSite(val idc: String, val ipType: IpType, val block: SkyServerBlock) {
    /** The best TCP connect time of the rounds so far in ms; -1 while untested or unreachable. */
    var latency: Long = -1

    fun getSiteKey(): String = "$idc-${if (ipType == IpType.IPV6) "IPv6" else "IPv4"}"

    fun isAvailable(): Boolean = latency >= 0

    fun getPortLatencyText(): String = if (isAvailable()) "${block.port} ${latency}ms" else "${block.port} --"
}
