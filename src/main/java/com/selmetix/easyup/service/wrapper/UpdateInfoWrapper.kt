/*
 * Serializable update description filled by fastjson, where @JSONField maps JSON keys such as
 * packageVersion, flag, remarks and md5 onto differently named properties, and unannotated
 * properties bind by their own names. forceUpdate is true only for the exact flag "1", and the two
 * hotfix getters turn status and subVersion into non-null values.
 */
package com.selmetix.easyup.service.wrapper

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

class UpdateInfoWrapper : Serializable {
    @JSONField(name = "size")
    var size = 0L
    var type = 0
    var updateOriInfo: String = ""

    @JSONField(name = "packageVersion")
    var latestVersion = "1.2"

    @JSONField(name = "flag")
    var forceUpdateStr: String? = ""

    @JSONField(name = "remarks")
    var updateMessage = "1.修复已知问题，提升系统稳定性"

    @JSONField(name = "channel")
    var channel = 1

    var downloadUrl: String = ""

    @JSONField(name = "id")
    var strategyId = -1

    @JSONField(name = "md5")
    var verifyValue = ""
    @JSONField(name = "subVersion")
    var subVersion: String? = ""

    @JSONField(name = "status")
    var status: String? = ""
    val forceUpdate: Boolean
        get() = "1" == forceUpdateStr
    /**
     * Null, empty or non-integer status gives -1, e.g. "abc" or " 2"; "3" gives 3.
     */
    fun getHotfixStatus(): Int {
        if (status.isNullOrEmpty()) {
            return -1
        }
        try {
            return Integer.parseInt(status)
        } catch (e: Exception) {
            // an unparsable status falls back to -1
        }
        return -1
    }

    fun getHotfixVersion(): String {
        return if (subVersion == null) "" else subVersion!!
    }
}
