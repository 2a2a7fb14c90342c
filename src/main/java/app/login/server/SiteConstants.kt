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
}
