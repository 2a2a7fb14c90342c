package com.selmetix.sky.login.site.sos

import base.data.IData
import com.alibaba.fastjson.annotation.JSONField

/**
 * The body SosRequester posts as JSON to the site service's health check: who asks, on which
 * site (isp), with which session; SiteSosManager adds the terminal type and whether
 * the check is a drill.
 */
class SosReqData(
    @JSONField(name = "accountId") @JvmField var accountId: Int,
    @JSONField(name = "isp") @JvmField var isp: Int,
    @JSONField(name = "sessionId") @JvmField var sessionId: String?,
    @JSONField(name = "terminalType") @JvmField var terminalType: String? = null,
    @JSONField(name = "isDrillMode") @JvmField var isDrillMode: Boolean = false
) : IData
