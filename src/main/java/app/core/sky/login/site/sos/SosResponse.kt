package app.core.sky.login.site.sos

import com.selmetix.init.config.SkyServerBlock

/**
 * An unhealthy health-check answer: the site the check was made for, the backup site of the ISP
 * the service names (null when no known site has it) and that ISP (-1: no usable backup).
 */
class SosResponse(val requestBlock: SkyServerBlock?, val backupBlock: SkyServerBlock?, val isp: Int)
