/*
 * Collects login-side helpers: length-prefixed string decoding from an AdvanceReader, clickable
 * agreement links in a TextView, RSA public-key encryption, server-address list assembly, login
 * error-code messages and status-bar styling. The server helpers are the most connected.
 * parseServerAddresses turns an address string into blocks and fills in isp and name by matching
 * against getServerListByIpType, which joins the cached lists from loadV4Servers and
 * loadV6Servers. buildServerList merges the last-used site from LiteCache, the pool written by
 * saveServerPool and the built-in list, shuffles each group with shuffleInto and drops duplicates.
 * The two server caches are the object's only mutable state, and @Synchronized guards them with
 * the object's monitor.
 */
package app.login.agreement

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.login.callback.LoginStepListener
import login.agreement.AgreementClickableSpan
import login.agreement.AgreementLinkClickListener
import login.agreement.AgreementMeta
import app.login.ui.LoginArgs
import app.util2.KeyboardShower
import app.common.ValueConsumer
import h.m.s.util.CommonUtil2
import app.login.SiteLog
import app.login.server.SiteManager
import app.support.LiteCache
import app.support.PreferenceStore
import app.support.ResourceHelper
import com.blankj.utilcode.util.StringUtils
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.login.constant.model.ThemeConfig
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.login.site.IpType
import com.selmetix.sky.utils.AdvanceReader
import com.selmetix.sky.utils.Assist
import com.selmetix.sky.utils.ExceptionUtils
import com.selmetix.sky.utils.NumberUtils
import com.selmetix.sky.utils.SkyServerXmlReader
import java.io.File
import java.io.FileInputStream
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import java.util.ArrayList
import java.util.Base64
import java.util.Properties
import java.util.Random
import javax.crypto.Cipher
import wind.deposit.R
import util.ConfuseSource

object LoginAgreementHelper {
    /**
     * Reads a length-prefixed string. readCInt gives the byte count: 0 returns an empty string
     * without reading further, and a negative count or one above 2 * 1024 * 1024 = 2,097,152
     * throws before any bytes are read. Otherwise the bytes go to ChangeBytesToGBK; msg plays no
     * part in the result.
     */
    @JvmStatic
    fun readGbkString(advanceReader: AdvanceReader, msg: String): String {
        val cInt = advanceReader.readCInt()
        return if (cInt == 0)
            ""
        else if (cInt < 0 || cInt > 2 * 1024 * 1024)
            throw java.lang.Exception("Invalid string format!")
        else
            Assist.ChangeBytesToGBK(advanceReader.readBytes(cInt), "")
    }

    /**
     * Same length rules as readGbkString: 0 gives an empty string, and a count outside
     * 1..2,097,152 throws before reading. A null or empty encoding is replaced by "" when calling
     * ChangeBytesToStringByEncoding, so the method never passes null there.
     */
    @JvmStatic
    fun readEncodedString(advanceReader: AdvanceReader, encoding: String?): String? {
        val cInt = advanceReader.readCInt()
        return if (cInt == 0)
            ""
        else if (cInt < 0 || cInt > 2 * 1024 * 1024)
            throw java.lang.Exception("Invalid string format!")
        else {
            val readBytes = advanceReader.readBytes(cInt)
            if (TextUtils.isEmpty(encoding))
                Assist.ChangeBytesToStringByEncoding(readBytes, "")
            else
                Assist.ChangeBytesToStringByEncoding(readBytes, encoding)
        }
    }

    /**
     * Builds the pairs that applyLinkSpans turns into links. The user agreement and privacy texts
     * are always added, and the disclaimer is added as a third pair only when both its text and
     * its meta are non-null. The full sentence comes from getFormatContent using v and s. The link
     * colour is the theme's agreement colour, with login_color_00aec7 as the fallback.
     */
    fun setupAgreementText(tx: TextView, v: Boolean, s: String?) {
        val arrayList = ArrayList<Pair<String, AgreementMeta>>()
        val agreementConfig = LoginManager.agreementConfig
        val agreementTxt = agreementConfig.agreementTxt
        val userAgreementMata = agreementConfig.userAgreementMata
        arrayList.add(Pair(agreementTxt, userAgreementMata))
        val userPrivacyTxt = agreementConfig.userPrivacyTxt
        val userPrivacyMata = agreementConfig.userPrivacyMata
        arrayList.add(Pair(userPrivacyTxt, userPrivacyMata))
        val disclaimerTxt = agreementConfig.disclaimerTxt
        // When the disclaimer meta is null, the list keeps two pairs, but disclaimerTxt is still
        // passed to getFormatContent below, so the sentence may contain disclaimer text that gets
        // no link.
        disclaimerTxt?.takeIf { agreementConfig.disclaimerMata != null }?.let {
            arrayList.add(
                Pair(
                    it,
                    agreementConfig.disclaimerMata!!
                )
            )
        }
        val formatStr = agreementConfig.getFormatContent(
            v,
            s,
            agreementTxt,
            userPrivacyTxt,
            disclaimerTxt
        )
        val themeCinfig = ThemeConfig
        val linkColor = themeCinfig.getResColor(
            themeCinfig.getTheme().agreementDialogColorResId,
            R.color.login_color_00aec7
        )
        // A transparent highlight stops LinkMovementMethod from painting a coloured background
        // behind a link while it is pressed.
        tx.highlightColor = ContextCompat.getColor(tx.context, android.R.color.transparent)
        tx.setTextColor(themeCinfig.getNormalTxtColor())
        tx.applyLinkSpans(arrayList, formatStr, linkColor, AgreementLinkClickListener(tx))
    }

    /**
     * Joins every pair's text with "|" into one alternation regex and splits contentTxt around the
     * matches. Each matched text is wrapped in an AgreementClickableSpan, which receives the whole
     * pair list and the matched value. The texts are used as regex patterns as they stand, so
     * characters such as "." or "(" in them act as regex syntax.
     */
    fun TextView.applyLinkSpans(
        array: List<Pair<String, AgreementMeta>>,
        contentTxt: String,
        color: Int,
        callback: ValueConsumer<AgreementMeta>
    ) {
        val regexTxt = StringBuilder()
        array.forEachIndexed { index, _ ->
            regexTxt.append(array.get(index).first)
            if (index != array.size - 1) {
                regexTxt.append("|")
            }
        }
        val regex = Regex(regexTxt.toString())
        // findAll returns a lazy Sequence, so each count() and elementAtOrNull below runs the
        // search again over contentTxt.
        val matchResults = regex.findAll(contentTxt)
        val allText = regex.split(contentTxt)
        val spannableStringBuilder = SpannableStringBuilder()
        // Split always gives one more piece than there are matches. For example, "Read A and B"
        // with texts A and B gives 2 matches and the pieces "Read ", " and ", "", which is 3. If
        // nothing matches, the builder stays empty, and the TextView is then given an empty text
        // rather than contentTxt.
        if (!allText.isEmpty() && matchResults.count() > 0 && matchResults.count() + 1 == allText.size) {
            spannableStringBuilder.append(allText[0])
            repeat(matchResults.count()) {
                val result = matchResults.elementAtOrNull(it)
                var value = result?.value
                value = value ?: ""
                val spannableString = SpannableString(value)
                val clickableSpan = AgreementClickableSpan(color, array, value, callback)
                spannableString.setSpan(
                    clickableSpan,
                    0,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                spannableStringBuilder.append(spannableString)
                // Piece it + 1 is the plain text after match it, so the output alternates plain
                // text and link and ends with the last piece.
                spannableStringBuilder.append(allText[it + 1])
            }
        }
        // Without LinkMovementMethod, ClickableSpan receives no taps.
        movementMethod = LinkMovementMethod()
        text = spannableStringBuilder
    }

    // RSA公钥加密
    fun rsaEncrypt(data: String, publicKey: String): String {
        // Decodes publicKey from Base64 as an X.509 SubjectPublicKeyInfo and encrypts the bytes of
        // data, which Kotlin's toByteArray takes as UTF-8. It returns the ciphertext as Base64.
        // java.util.Base64 exists only from API 26, so older devices use the library's Base64 both
        // for decoding and for encoding. A malformed key makes generatePublic throw, and doFinal
        // throws if data is longer than the key size and padding allow.
        val sdkInt = Build.VERSION.SDK_INT
        val sp: ByteArray
        var str: String?
        if (sdkInt >= Build.VERSION_CODES.O) {
            sp = Base64.getDecoder().decode(publicKey)
        } else {
            sp = com.selmetix.sky.utils.Base64.decode(publicKey)
        }
        val kf = KeyFactory.getInstance("RSA")
        val keySpec = X509EncodedKeySpec(sp)
        val generateCMD = kf.generatePublic(keySpec)
        val cipher = Cipher.getInstance(ConfuseSource.parseUnicode(""))
        cipher.init(Cipher.ENCRYPT_MODE, generateCMD)
        val bytes = cipher.doFinal(data.toByteArray())
        str = if (sdkInt >= Build.VERSION_CODES.O) {
            Base64.getEncoder().encodeToString(bytes)
        } else {
            String(com.selmetix.sky.utils.Base64.encode(bytes))
        }
        return str
    }

    /**
     * Moves every element of from into into, in random order, by drawing without replacement. With
     * size 3 the draws are nextInt(3), then nextInt(2), then nextInt(1), and each drawn element is
     * removed from from. from is therefore empty afterwards, and into is appended to, not cleared.
     * A null or empty from changes nothing.
     */
    fun shuffleInto(from: MutableList<SkyServerBlock>?, into: MutableList<SkyServerBlock>) {
        if (from != null && !from.isEmpty()) {
            val size = from.size
            val random = Random()
            for (i in 0 until size) {
                val randomId = random.nextInt(size - i)
                val block = from[randomId]
                from.removeAt(randomId)
                into.add(block)
            }
        }
    }

    /**
     * Accepts "host", "host:port" or bracket groups such as "[a:1|b]". Each piece that contains
     * "[" keeps only the text after its first "[" and splits it on "|". For "[a:1|b]", a gets port
     * 1 and b gets the port argument. Text outside the brackets is ignored, and input with "]" but
     * no "[" yields an empty list.
     */
    fun parseServerAddresses(
        ipStr: String?,
        port: Int,
        baseBlock: SkyServerBlock
    ): List<SkyServerBlock>? {
        // Null or empty input returns null, not an empty list.
        if (ipStr == null || ipStr.isEmpty()) return null

        val blocks = mutableListOf<SkyServerBlock>()

        // 解析 IP 字符串
        if (!ipStr.contains("]")) {
            // 单个 IP 地址
            val block = SkyServerBlock()
            if (ipStr.contains(":")) {
                val ipParts = ipStr.split(":")
                block.ip = ipParts[0]
                block.port = NumberUtils.valueOfInteger(ipParts[1], port)
            } else {
                block.ip = ipStr
                block.port = port
            }
            blocks.add(block)
        } else {
            // 多 IP 地址解析
            val ips = ipStr.split("]")
            for (i in ips.indices) {
                if (ips[i].contains("[")) {
                    val ipList =
                        ips[i].substring(ips[i].indexOf("[") + 1).split("\\|".toRegex())
                    for (ipPort in ipList) {
                        val para = if (ipPort.contains(":")) {
                            val ipData = ipPort.split(":")
                            val temp = NumberUtils.valueOfInteger(ipData[1], port)
                            SkyServerBlock(ipData[0], temp, 0)
                        } else {
                            SkyServerBlock(ipPort, port, 0)
                        }
                        blocks.add(para)
                    }
                }
            }
        }

        // 配置通用参数
        blocks.forEach { block ->
            block.setSiteFlag(baseBlock.getSiteFlag())
            block.id = baseBlock.id
            block.webServer = baseBlock.webServer

            // Only blocks whose isp is still 0 get an isp and name assigned below.
            if (block.isp == 0) {
                // 初始默认值
                var labType = PreferenceStore.getInstance().prefs.getInt("sky_tag", 0)
                if (labType != 1 && labType != 2 && labType != 4) {
                    labType = 0
                }
                var resultBlock: SkyServerBlock? = null

                // Tag 1 gives isp 101 "test", tag 2 gives isp 100 "DEV" and tag 4 gives isp 9
                // "Nanjing_CTC". These match the isp codes that getTestServers filters on.
                if (labType != 0 && labType != 3) {
                    // 测试环境专用配置
                    resultBlock = SkyServerBlock().apply {
                        setSiteFlag("")
                        when (labType) {
                            1 -> {
                                isp = 101
                                setEnName("test")
                            }

                            2 -> {
                                isp = 100
                                setEnName("DEV")
                            }

                            4 -> {
                                isp = 9
                                setEnName("Nanjing_CTC")
                            }
                        }
                    }
                } else {
                    // 常规模式：匹配本地服务器列表
                    val serverList = getServerListByIpType(SiteManager.serverCache.v6Flag)
                    // Looks up the first cached server with the same ip, in the order chosen by
                    // v6Flag. With no match, the block takes baseBlock's isp and name when
                    // baseBlock.isp is non-zero, and otherwise isp 1 "Nanjing_CTC". apply returns
                    // the block itself, so the copy at the let below then changes nothing.
                    resultBlock = serverList.find { it.ip == block.ip }
                        ?: if (block.isp == 0) {
                            // 设置默认值
                            if (baseBlock.isp != 0) {
                                block.apply {
                                    isp = baseBlock.isp
                                    setEnName(baseBlock.getEnName())
                                }
                            } else {
                                block.apply {
                                    isp = 1
                                    setEnName("Nanjing_CTC")
                                }
                            }
                        } else {
                            block
                        }
                }

                resultBlock?.let {
                    block.isp = it.isp
                    block.setEnName(it.getEnName())
                }
            }
        }

        return blocks
    }

    /**
     * Codes 1, 2 and 622 share the password-error text, and 5 and 7 share the unable-record text.
     * Any unlisted code, including negative ones, falls back to error_check_relogin.
     */
    fun getErrorMessage(errorCode: Int): String {
        return when (errorCode) {
            1, 2 -> ResourceHelper.getResString(R.string.account_password_error)
            3 -> ResourceHelper.getResString(R.string.account_disabled_tip)
            4 -> ResourceHelper.getResString(R.string.account_expired_tip)
            5, 7 -> ResourceHelper.getResString(R.string.account_unable_record)
            622 -> ResourceHelper.getResString(R.string.account_password_error)
            27 -> ResourceHelper.getResString(R.string.account_not_bound)
            28 -> ResourceHelper.getResString(R.string.terminal_account_tip)
            0 -> ResourceHelper.getResString(R.string.login_success)
            701 -> "密码或验证码错误，请稍后再试，冷却60s，进行倒计时"
            702 -> ""
            801 -> ""
            802 -> "输入参数无效"
            803 -> ""
            804 -> "一键登录获取手机号失败"
            100006 -> "应用签名异常"
            100007 -> "当前应用在不安全的环境下运行，请联系您的客户经理"
            100008 -> ""
            else -> ResourceHelper.getResString(R.string.error_check_relogin)
        }
    }

    /**
     * Filled on first use and never cleared, so each XML resource is parsed once per process.
     * Callers get the same cached list instance each time.
     */
    private var v4ServerCache:List<SkyServerBlock>? = null
    private var v6ServerCache:List<SkyServerBlock>? = null
    @Synchronized
    fun loadV4Servers(context: Context):List<SkyServerBlock>{
        if (v4ServerCache == null){
            v4ServerCache =  SkyServerXmlReader.parserSkyServer(context, R.xml.skyserver)
        }
        return v4ServerCache!!
    }
    @Synchronized
    fun loadV6Servers(context: Context):List<SkyServerBlock>{
        if (v6ServerCache == null){
            v6ServerCache =  SkyServerXmlReader.parserSkyServer(context, R.xml.skyserver_v6)
            // Marks each IPv6 entry with isForceIpv6Flag = 1 before the list is cached, so every
            // caller sees the flag.
            v6ServerCache!!.forEach {
                it.isForceIpv6Flag = 1
            }
        }
        return v6ServerCache!!
    }
    /**
     * 保存地区分布信息
     */
    fun saveRegion(area: String) {
        // A value that fails toInt, such as "abc", is stored as region 1. commit writes
        // synchronously on the calling thread.
        var region = 1
        try {
            region = area.toInt()
        } catch (e1: Exception) {
        }

        val mp = PreferenceStore.getInstance()
        val editor = mp.editor
        editor.putInt("KEY_SKY_SH_REGION_STR", region)
        editor.commit()
    }

    /**
     * 按环境类型（1、2、4）筛选测试站点
     */
    fun getTestServers(region: Int): List<SkyServerBlock> {
        val tmpList = ArrayList<SkyServerBlock>()
        val skyServerList = SkyServerXmlReader.getSkyTestServer(SkyInitApi.context)

        for (i in skyServerList.indices) {
            val block = skyServerList[i]

            if (region == 1) {
                if (block.isp == 101
                    || StringUtils.equalsIgnoreCase(block.getCnName(), "")
                    || StringUtils.equalsIgnoreCase(block.getEnName(), "test")
                ) {
                    tmpList.add(block)
                }
            } else if (region == 2) {
                if (block.isp == 100
                    || StringUtils.equalsIgnoreCase(block.getCnName(), "")
                    || StringUtils.equalsIgnoreCase(block.getEnName(), "dev")
                ) {
                    tmpList.add(block)
                }
            } else if (region == 4) {
                if (block.isp == 9
                    || StringUtils.equalsIgnoreCase(block.getCnName(), "")
                ) {
                    tmpList.add(block)
                }
            }
        }

        return tmpList
    }

    /**
     * For IPV6_IPV4 the preferred family comes first, so isV6 = true lists v6 and then v4. IPV6
     * gives v6 only, and every other type gives v4 only. A new ArrayList is returned, so callers
     * can reorder it without touching the caches, though the block objects themselves are shared.
     */
    fun getServerListByIpType(isV6:Boolean): List<SkyServerBlock> {
        val allList = ArrayList<SkyServerBlock>()
        when (SiteManager.serverCache.ipType) {
            IpType.IPV6_IPV4 -> {
                if (isV6) {
                    allList.addAll(loadV6Servers(SkyInitApi.context))
                    allList.addAll(loadV4Servers(SkyInitApi.context))
                } else {
                    allList.addAll(loadV4Servers(SkyInitApi.context))
                    allList.addAll(loadV6Servers(SkyInitApi.context))
                }
            }
            IpType.IPV6 -> {
                allList.addAll(loadV6Servers(SkyInitApi.context))
            }
            else -> {
                allList.addAll(loadV4Servers(SkyInitApi.context))
            }
        }
        return allList
    }
    // 解析服务器配置
    fun buildServerList(allList: List<SkyServerBlock>, isV6:Boolean, forceLoginRegion: Int):
                List<SkyServerBlock> {
        val v4List = ArrayList<SkyServerBlock>()
        allList.forEach {block ->
            // 筛选指定地区
            if (isV6 == block.isIpv6() && (forceLoginRegion == 0 || block.id == forceLoginRegion)) {
                v4List.add(block)
            }
        }

        val tmpList: MutableList<SkyServerBlock> = ArrayList(v4List)
        var tmpBlock: SkyServerBlock? = null
        try {
            // 上次记录的站点
            val key = ""
            // The last-used site is stored as JSON under a separate key for each address family.
            tmpBlock = CommonUtil2.parseJsonBean(LiteCache.getString(if (isV6) "PRE_ADDRESS_STRING_V6" else "PRE_ADDRESS_STRING_V4"), SkyServerBlock::class.java)
            // 验证该条目是否有效
            if (tmpBlock != null &&
                    tmpBlock.ip != null &&
                    tmpBlock.getSiteFlag() != null) {
                // 验证指定站点
                if (forceLoginRegion != 0 && tmpBlock.id != forceLoginRegion) {
                    SiteLog.log("$key: 与指定站点不匹配 forceLoginRegion = $forceLoginRegion")
                    tmpBlock = null
                } else if (isV6 != tmpBlock.isIpv6()) {// 验证ip站点是否匹配
                    SiteLog.log("$key: 当前站点不匹配,不返回上次站点 block=$tmpBlock")
                    tmpBlock = null
                } else if (System.currentTimeMillis() - tmpBlock.createTime > 7 * 24 * 60 * 60 * 1000) {// 缓存条目有效期不能超过7天
                    SiteLog.log("$key: 超过7天，不返回上次站点")
                    tmpBlock = null
                } else {
                    SiteLog.log("$key: address=$tmpBlock")
                }
            } else {
                SiteLog.log("$key: 无记录, 缓存站点为空=" + (tmpBlock == null) + ""
                        + (tmpBlock != null && tmpBlock.getSiteFlag() == null))
                tmpBlock = null
            }
        } catch (e: Exception) {
            SiteLog.log("" + ExceptionUtils.toString(e, 5))
            tmpBlock = null
        }


        // The saved pool is merged only when a valid last-used site exists. Otherwise the result
        // is the filtered allList plus the built-in list.
        if (tmpBlock != null) {
            tmpList.add(tmpBlock)
            // 缓存的站点池，按指定站点过滤后打乱加入
            val savedServerList:MutableList<SkyServerBlock?>? = LiteCache.getString(if (isV6) "skyPoolList_V6" else "skyPoolList_V4")
                .takeIf {
                    !TextUtils.isEmpty(it)
                }?.let { CommonUtil2.parseJsonList(it, SkyServerBlock::class.java) }
                ?.apply {
                    if (forceLoginRegion != 0) {
                        // Iterating backwards keeps the indices of unvisited items valid while
                        // removing. Null entries are removed here only when a region is forced,
                        // and in other cases filterNotNull below drops them.
                        for (index in this.size - 1 downTo 0) {
                            val block = this[index]
                            if (block == null) {
                                this.removeAt(index)
                            } else if (block.id != forceLoginRegion) {
                                this.removeAt(index)
                            }
                        }
                    }
                }
            val shuffledSaved = ArrayList<SkyServerBlock>()
            shuffleInto(
                savedServerList?.filterNotNull()?.toMutableList(),
                shuffledSaved
            )
            tmpList.addAll(shuffledSaved)
        }

        // 内置的站点列表
        val list: List<SkyServerBlock> = if (isV6) loadV6Servers(SkyInitApi.context) else loadV4Servers(SkyInitApi.context)

        val pList = ArrayList<SkyServerBlock>()
        // 预留站点
        val rList = ArrayList<SkyServerBlock>()
        // 域名ip
        val dList = ArrayList<SkyServerBlock>()

        val testServer = ArrayList<SkyServerBlock>()
        list.forEach {
            // 筛选指定地区
            if (forceLoginRegion == 0 || forceLoginRegion == it.id) {
                // Built-in blocks with id 4 go into their own group regardless of the reserve or
                // domain flags, and that group is appended last.
                if(it.id == 4){
                    testServer.add(it)
                }else{
                    if (it.isReserve()) { // 预留站点
                        if (it.isDomainServer()) {
                            dList.add(it)
                        } else {
                            rList.add(it)
                        }
                    } else {
                        if (it.isDomainServer()) {// 域名ip放在前面
                            dList.add(0, it)
                        } else {
                            pList.add(it)
                        }
                    }
                }
            }
        }

        // The groups are appended in the order primary, reserve, domain, id 4. Each is shuffled
        // only within itself, and shuffleInto empties each source list.
        val arrayList = ArrayList<SkyServerBlock>()
        shuffleInto(pList, arrayList)
        shuffleInto(rList, arrayList)
        shuffleInto(dList, arrayList)
        shuffleInto(testServer, arrayList)

        tmpList.addAll(ArrayList(arrayList))

        // tmpList is never null here. Blocks with a null site flag are dropped, and duplicates by
        // isSameObj keep their first position, so the last-used site stays ahead of its copy in
        // the built-in list. The check is quadratic in the list size.
        if (!tmpList.isNullOrEmpty()) {
            val destinationSet = ArrayList<SkyServerBlock>()
            for (i in tmpList.indices) {
                val it = tmpList[i]
                if (it?.getSiteFlag() != null) {
                    var exists = false
                    for(item in destinationSet) {
                        if (item.isSameObj(it)) {
                            exists = true
                            break
                        }
                    }
                    if (!exists) {
                        destinationSet.add(it)
                    }
                }
            }
            return destinationSet
        }
        // Reached only when tmpList is empty, so it returns an empty list.
        return tmpList
    }

    /**
     * Writes under the same keys that buildServerList reads its saved pool from.
     */
    fun saveServerPool(isV6:Boolean, list: List<SkyServerBlock>?) {
        LiteCache.putString(if (isV6) "skyPoolList_V6" else "skyPoolList_V4",CommonUtil2.toJsonString(list))
    }

    /**
     * Loads build.prop from the system root directory. A missing or unreadable file, an absent
     * property or a non-numeric value all give false.
     */
    fun isMiuiVersionAtLeast5(): Boolean {
        var result = false
        try {
            val prop = Properties()
            java.io.FileInputStream(File(Environment.getRootDirectory(), "build.prop")).use { prop.load(it) }
            val miui_version_code: String? = prop.getProperty(
                "",
                null
            )
            if (miui_version_code != null && miui_version_code.toInt() >= 5) {
                result = true
            }
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * Works only on API 23 and later and does nothing below that. It replaces every
     * systemUiVisibility flag with a single one: dark = true requests dark status-bar icons, and
     * false sets only LAYOUT_STABLE.
     */
    fun setLightStatusBar(activity: Activity, dark: Boolean) {
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.M) {
            val layoutParams = activity.window.decorView
            if (dark) {
                layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
        }
    }

    /**
     * 设置状态栏图标为深色和魅族特定的文字风格
     * @param dark 是否把状态栏字体及图标颜色设置为深色
     */
    fun setStatusBarIconDark(activity: Activity, dark: Boolean) {
        // result selects the mechanism: 1 uses the MIUI reflection, 2 the Flyme field, 3 the
        // standard visibility flags and 0 does nothing. The checks run in order: MIUI 5 or later
        // gives 3, MIUI 4 or later gives 1, Flyme gives 2, and API 23 or later gives 3.
        var result = 0
        try {
            if (isMiuiVersionAtLeast5()) {
                result = 3
            } else {
                var resultMiui = false
                try {
                    val prop = Properties()
                    FileInputStream(File(Environment.getRootDirectory(), "build.prop")).use { prop.load(it) }
                    val miui_version_code: String? = prop.getProperty("",
                        null
                    )
                    if (miui_version_code != null && miui_version_code.toInt() >= 4) {
                        resultMiui = true
                    }
                } catch (e: Exception) {
                }

                if (resultMiui) {
                    result = 1
                } else {
                    val display = Build.DISPLAY
                    var resultFlyme = false
                    val KEY_MASK_FLYME = "Flyme"
                    if (!TextUtils.isEmpty(display) && display.contains(KEY_MASK_FLYME)) {
                        val version = display.split(" ".toRegex()).toTypedArray()
                        for (s in version) {
                            if (s.matches("".toRegex())) {
                                resultFlyme = true
                                break
                            }
                        }
                    }
                    if (resultFlyme) {
                        result = 2
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        result = 3
                    }
                }
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
        if (result == 1) { //miui
            val window = activity.window
            if (window != null) {
                val clazz: Class<out Window?> = window.javaClass
                try {
                    // setExtraFlags(value, mask) sets or clears the dark-mode bit within the mask.
                    // Any missing class, field or method ends the branch silently.
                    val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                    var darkModeFlag = 0
                    val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                    darkModeFlag = field.getInt(layoutParams)

                    val extraFlagField = clazz.getMethod(
                        "setExtraFlags", Integer.TYPE,
                        Integer.TYPE
                    )
                    if (dark) {
                        extraFlagField.invoke(activity.window, darkModeFlag, darkModeFlag) //状态栏变成黑色
                    } else {
                        extraFlagField.invoke(activity.window, 0, darkModeFlag) //状态栏变成白色
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (isMiuiVersionAtLeast5()) {
                            if (dark) {
                                activity.window.decorView.systemUiVisibility =
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            } else {
                                activity.window.decorView.systemUiVisibility =
                                    View.SYSTEM_UI_FLAG_VISIBLE
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
        } else if (result == 2) { //flyme
            // Reads the static bit from one field and toggles it in the flags field of this
            // window's attributes. Assigning the attributes back is what makes the window apply
            // the change. Reflection failures are ignored.
            try {
                val lp = activity.window.attributes
                val darkField =
                    WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                val meizuFlags =
                    WindowManager.LayoutParams::class.java.getDeclaredField("")
                darkField.isAccessible = true
                meizuFlags.isAccessible = true
                val bit = darkField.getInt(null)
                var value = meizuFlags.getInt(lp)
                if (dark) {
                    value = value or bit
                } else {
                    // Clearing with and bit.inv() leaves all other flag bits unchanged.
                    value = value and bit.inv()
                }
                meizuFlags.setInt(lp, value)
                activity.window.attributes = lp
            } catch (e: Exception) {
            }
        } else if (result == 3) {
            // Unlike setLightStatusBar, both branches here include LAYOUT_FULLSCREEN, so content
            // is laid out behind the status bar either way.
            val decorView = activity.window.decorView
            if (dark) {
                decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
            } else {
                decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            }
        }
    }

    /**
     * Returns extras exactly as given, without reading or changing loginStepListener.
     */
    fun bindExtras(loginStepListener: LoginStepListener, extras: LoginArgs): LoginArgs {
        return extras
    }

    /**
     * Adding and then clearing FLAG_TRANSLUCENT_STATUS leaves it cleared.
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect. The first
     * child of the content view then gets fitsSystemWindows, so it is padded clear of the system
     * bars.
     */
    fun FragmentActivity.setSystemBarColor(color: Int) {
        val window = window
        val decorView = findViewById<ViewGroup>(android.R.id.content)
        //设置导航栏颜色
        window.setNavigationBarColor(color)
        //进行沉浸式处理
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // 清除标记
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        //通过Window设置状态栏颜色
        window.setStatusBarColor(color)
        //获取根布局
        if (decorView.getChildAt(0) != null) {
            try {
                var  rootView = decorView.getChildAt(0)
                rootView.fitsSystemWindows = true
            } catch (e: Exception) {
            }
        }
    }

    fun View.postViewRunnable() {
        // Handler() binds to the calling thread's Looper, so this must run on a thread with a
        // Looper, such as the main thread. KeyboardShower runs after the current message finishes,
        // not immediately.
        Handler().post(KeyboardShower(this))
    }
}
