/*
 * Describes one server endpoint: address, port, ISP and site data, read from JSON through the
 * @JSONField names. isDomainServer and isIpv6 classify the address. isSameFlag compares site
 * flags, and isSameObj compares ip, port and isp, both ignoring case on strings. toAllString gives
 * a detailed form with the session cut to its tail. toString gives a compact form that reduces the
 * web server to one of two short names when it matches.
 */
package com.selmetix.init.config

import android.text.TextUtils
import h.m.s.util.CommonUtil2
import com.alibaba.fastjson.annotation.JSONField
import com.blankj.utilcode.util.StringUtils
import base.data.IData
import java.util.Locale

class SkyServerBlock : IData {
    @JSONField(name = "isp")
    @JvmField
    var isp = 0

    @JSONField(name = "id")
    @JvmField
    var id = 0

    @JSONField(name = "cnName")
    private var cnName: String? = null

    @JSONField(name = "enName")
    private var enName: String? = null

    @JSONField(name = "siteFlag")
    private var siteFlag: String? = null

    @JSONField(name = "session")
    private var session: String? = null

    @JSONField(name = "createTime")
    @JvmField
    var createTime: Long = 0

    @JSONField(name = "reserve")
    private var reserve = false

    @JSONField(name = "fatherNode")
    private var fatherNode: String? = null

    /**
     * 是否强制IPV6
     */
    @JSONField(name = "isForceIpv6Flag")
    @JvmField
    var isForceIpv6Flag = 0

    /**
     * 是否启用
     */
    @JSONField(name = "enable")
    @JvmField
    var enable = true

    /**
     * ip地址(支持IPV6)
     */
    @JSONField(name = "ip")
    @JvmField
    var ip: String? = null

    /**
     * 端口号
     */
    @JSONField(name = "port")
    @JvmField
    var port = 0

    @JSONField(name = "webServer")
    @JvmField
    var webServer: String? = null

    /**
     * 是否是兜底的备份IP
     */
    @JvmField
    var isBackup = false

    /**
     * The no-argument constructor lets fastjson create an instance before it fills the fields.
     */
    constructor() {}

    /**
     * Sets only address, port and isp; enable stays true and every other field keeps its default.
     */
    constructor(ip: String?, port: Int, isp: Int) {
        this.ip = ip
        this.port = port
        this.isp = isp
    }

    /**
     * True when the ip, lowercased with the default locale, contains DOMAIN_FLAG anywhere in it. A
     * null or empty ip gives false.
     */
    fun isDomainServer(): Boolean {
        return if (TextUtils.isEmpty(ip)) {
            false
        } else ip!!.lowercase(Locale.getDefault()).contains(DOMAIN_FLAG)
    }

    fun isIpv6(): Boolean {
        return if (isForceIpv6Flag == 1) {
            true
        } else if (ip == null) {
            false
        } else ip!!.split(":".toRegex()).dropLastWhile { it.isEmpty() }.size > 2
    }

    fun isSameFlag(skyServerBlock: SkyServerBlock?): Boolean {
        return if (skyServerBlock == null) {
            false
        } else StringUtils.equalsIgnoreCase(siteFlag, skyServerBlock.siteFlag)
    }

    /**
     * Matches on ip ignoring case plus exact port and isp; id, siteFlag and the other fields are
     * not compared. A null argument gives false.
     */
    fun isSameObj(skyServerBlock: SkyServerBlock?): Boolean {
        return if (skyServerBlock == null) {
            false
        } else StringUtils.equalsIgnoreCase(ip, skyServerBlock.ip) && port == skyServerBlock.port && isp == skyServerBlock.isp
    }

    fun getIsp(): Int {
        return isp
    }

    fun setIsp(isp: Int) {
        this.isp = isp
    }

    fun getId(): Int {
        return id
    }

    fun setId(id: Int) {
        this.id = id
    }

    fun getCnName(): String? {
        return cnName
    }

    fun setCnName(cnName: String?) {
        this.cnName = cnName
    }

    fun getEnName(): String? {
        return enName
    }

    fun setEnName(enName: String?) {
        this.enName = enName
    }

    fun getSiteFlag(): String? {
        return siteFlag
    }

    fun setSiteFlag(siteFlag: String?) {
        // A null flag is ignored, so this setter cannot clear an existing siteFlag.
        if (null == siteFlag) {
            return
        }
        this.siteFlag = siteFlag
    }

    fun getSession(): String? {
        return session
    }

    fun setSession(session: String?) {
        this.session = session
    }

    fun isReserve(): Boolean {
        return reserve
    }

    fun setReserve(reserve: Boolean) {
        this.reserve = reserve
    }

    fun getFatherNode(): String? {
        return fatherNode
    }

    fun setFatherNode(fatherNode: String?) {
        this.fatherNode = fatherNode
    }

    /**
     * Calls isIpv6, so the logged flag reflects a forced IPv6 setting as well as the address form.
     */
    fun toAllString(): String {
        return ("SkyServerBlock{"
                + "id="
                + id
                + ", isp="
                + isp
                + ", ip='"
                + ip
                + '\''.toString()
                + ", port="
                + port
                + ", isIpV6="
                + isIpv6()
                + ", enName='"
                + enName
                + '\''.toString()
                + ", createTime="
                + createTime
                + ", reserve="
                + reserve
                + ", fatherNode='"
                + fatherNode
                + '\''.toString()
                + ", siteFlag="
                + siteFlag
                + ", sid="
                // Only the last four characters of the session are shown
                + (this.session?.let { if (it.length >= 4) it.substring(it.length - 4, it.length) else it } ?: "")
                + '}')
    }

    /**
     * Fields are joined with underscores. For example, ip h, port 80, isp 2 and id 7 give
     * "{ip=h_80_2_7_", then enName, siteFlag and the server name.
     */
    override fun toString(): String {
        var serverName = webServer
        // "wxwgq" is checked before "wxhx", so a web server value that contains both becomes
        // "wxwgq". Any other value is printed as it is.
        if (CommonUtil2.containsText(webServer, "wxwgq")) {
            serverName = "wxwgq"
        } else if (CommonUtil2.containsText(webServer, "wxhx")) {
            serverName = "wxhx"
        }
        return ("{ip=" + ip + "_" + port + '_' + isp + "_" + id + "_" + enName + "_" + siteFlag + "_"
                + serverName + '}')
    }

    companion object {
        /**
         * Matched as a plain substring of the lowercased ip, not as a suffix, so "telecom-a" also
         * counts.
         */
        private const val DOMAIN_FLAG = "com"
    }
}
