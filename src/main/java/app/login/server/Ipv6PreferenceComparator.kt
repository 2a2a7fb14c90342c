/*
 * Orders server blocks by whether they are IPv6, putting the preferred kind first.
 */
package app.login.server

import com.selmetix.init.config.SkyServerBlock

/**
 * 服务器域名比较器
 *
 * @param preferIpv6 是否优先ipv6
 */
class Ipv6PreferenceComparator(private val preferIpv6: Boolean) : Comparator<SkyServerBlock> {

    /**
     * Flipping both flags when IPv6 is not preferred makes non-IPv6 servers sort first: an IPv6 A
     * and a non-IPv6 B become false and true, so the result is 1 and B goes before A. Two servers
     * of the same kind compare as 0, keeping their order in a stable sort.
     */
    override fun compare(serverA: SkyServerBlock, serverB: SkyServerBlock): Int {
        // 判断是否为IPv6
        var ipv6A = serverA.isIpv6()
        var ipv6B = serverB.isIpv6()

        var result = 0   // 最后返回的结果

        // 不优先IPv6时,对调一下。
        if (!preferIpv6) {
            ipv6A = !ipv6A
            ipv6B = !ipv6B
        }

        if (ipv6A && !ipv6B) {
            result = -1
        } else if (!ipv6A && ipv6B) {
            result = 1
        }

        return result
    }
}
