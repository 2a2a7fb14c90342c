/*
 * Holds the site that was current when a backup site was found.
 */
package app.sos.backup

import com.selmetix.init.config.SkyServerBlock

/**
 * 站点切换结果
 */
class SwitchResult {

    var previousSite: SkyServerBlock? = null
}
