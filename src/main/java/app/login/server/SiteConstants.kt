package app.login.server

import util.ConfuseSource

object SiteConstants {
    val encodedNames = mapOf(
            "" to ConfuseSource.parseUnicode(""),
            "" to ConfuseSource.parseUnicode(""),
            "" to ConfuseSource.parseUnicode(""),
            "" to ConfuseSource.parseUnicode("")
        )

    val siteIdsByKey = mutableMapOf(
            "" to listOf(1, 129, 140, 147),
            "" to listOf(4, 105, 128, 138, 146),
            "" to listOf(56, 104),
            "" to listOf(131)
    )

    var cachedForceSite: Int? = null

    /** Site name to the isp ids it serves, as siteIdsByKey holds them. */
    val ispSiteMap: Map<String, List<Int>>
        get() = siteIdsByKey

    /**
     * The site service's base URL ("http://host:port/"), from the setting site.base (a system
     * property the start command and the tests set to the local server); null when unset.
     */
    private val siteBase: String?
        get() = System.getProperty("site.base")?.trim()?.takeIf { it.isNotEmpty() }
            ?.let { if (it.endsWith("/")) it else "$it/" }

    /** CDN name to the site service's base URL; empty when site.base is not set. */
    val cdnHostMap: Map<String, String>
        get() = siteBase?.let { base -> listOf("SH", "NJ", "HK").associateWith { base } } ?: emptyMap()

    /** Site flag to the site service's base URL; empty when site.base is not set. */
    val baseUrls: Map<String, String>
        get() = siteBase?.let { base -> siteIdsByKey.keys.associateWith { base } } ?: emptyMap()
}
