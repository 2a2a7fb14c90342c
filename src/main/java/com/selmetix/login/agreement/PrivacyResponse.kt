/*
 * Holds a protocol reply whose three serial fields are a return code, a message and JSON text, and
 * turns that JSON into agreement metadata on demand. getAgreementMeta parses retData once and
 * caches the list in agreementMetas, so later calls return that same list even if retData changes
 * afterwards.
 */
package com.selmetix.login.agreement

import app.login.agreement.LoginManager
import login.agreement.AgreementMeta
import app.util2.logTagged
import h.m.s.util.CommonUtil2
import com.alibaba.fastjson.JSONObject
import base.data.IData
import net.renvatec.annotation.SerialUnit
import net.renvatec.annotation.SerialUnits
import net.renvatec.interf.SelfDefineStruct
import net.renvatec.interf.SkySerialList

class PrivacyResponse : SkySerialList, SelfDefineStruct, IData {
    @field:SerialUnits(SerialUnit(0))
    var retCode: Short = 0

    @field:SerialUnits(SerialUnit(1))
    var retMsg: String = ""

    @field:SerialUnits(SerialUnit(2))
    var retData: String = ""

    var agreementMetas: MutableList<AgreementMeta>? = null

    fun getAgreementMeta(): List<AgreementMeta> {
        agreementMetas?.let {
            return it
        }
        if (!retData.isNullOrEmpty()) {
            val array = CommonUtil2.parseJsonArray(retData)
            // When parseJsonArray gives null, nothing is cached and a new empty list is returned,
            // so the next call parses again.
            if (array != null) {
                agreementMetas = ArrayList<AgreementMeta>()
                try {
                    for (any in array) {
                        if (any is JSONObject) {
                            val type = any.getInteger("Type")
                            val viewId = any.getString("ViewID")
                            val version = any.getString("Version")
                            // Entries without a ViewID or Version are skipped, and only types 1, 2
                            // and 3 are kept. A missing Type is null and never matches. The URL is
                            // prefixUrl followed by ViewID, e.g. prefix "p/" and ViewID "a1" give
                            // "p/a1".
                            if (viewId.isNullOrEmpty() || version.isNullOrEmpty()) {
                                continue
                            }
                            if (arrayOf(3, 1, 2).contains(type)) {
                                agreementMetas!!.add(
                                    AgreementMeta(
                                        type,
                                        "",
                                        "",
                                        LoginManager.agreementConfig.prefixUrl + viewId,
                                        version
                                    )
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    // A failure partway through keeps the entries added so far, and that partial
                    // list stays cached.
                    logTagged("Agreement", "parse error=$e")
                }
                return agreementMetas!!
            }
        }
        // Reached for empty retData or an unparsable array; this result is not cached.
        return ArrayList<AgreementMeta>()

    }

    override fun isFromProtocal(): Boolean = true
}
