/*
 * Turns events sent from a web page into native actions and supplies default, mostly empty,
 * handlers for the web-shell interfaces. A page event map enters through onReceivedWebEvent. It is
 * first reported for tracking, then debounced by its printed form, then checked against network
 * state, and finally routed by execute. A numeric "type" entry sends it to dispatchType, and
 * otherwise the "operate" entry sends it to dispatchOperate. webUrl is kept current by the page
 * start and finish callbacks and feeds getWebSymbol. Concrete navigation covers logout, settings
 * and about pages, bank and WeChat app launching, and fund topic pages; the rest are no-op hooks
 * for subclasses.
 */
package wind.deposit.bussiness.dradebex

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.text.TextUtils
import android.webkit.WebView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.selmetix.eagle.useraction.SkyUserAction
import com.selmetix.init.component.BaseApplication
import com.selmetix.sky.loginhelper.SkyLoginHelper
import java.net.URL
import java.util.WeakHashMap
import app.util.AppUtils2
import app.common.util.AppHelper
import app.login.manager.LoginManager
import app.session2.SessionManager
import app.site.SiteConfig
import app.view.listener.BaseConfirmDialog
import app.webplugin.loader.BasePluginLoadListener
import app.webplugin.loader.PluginLoader
import wind.deposit.R
import wind.deposit.bussiness.assets.bo.util.JsonUtils
import wind.deposit.bussiness.interconnect.about.AboutActivity
import wind.deposit.bussiness.interconnect.account.activity.PasswordManageActivity
import wind.deposit.bussiness.interconnect.login.manage.LoginManagerHelper
import wind.deposit.bussiness.message.activity.SubscribeSettingActivity
import wind.deposit.bussiness.more.PrivacySettingActivity
import wind.deposit.bussiness.recommend.activity.WebViewActivity
import wind.deposit.bussiness.recommend.webshell.model.ShareConfig
import wind.deposit.bussiness.recommend.webshell.model.ShareContent
import wind.deposit.bussiness.recommend.webshell.model.ShareEntity
import wind.deposit.bussiness.recommend.webshell.util.IShellProtocol
import wind.deposit.bussiness.dradebex.util.WeChatUtil
import wind.deposit.bussiness.dradebex.view.BaseWebActivity
import wind.deposit.jalrevio.bo.ThirdLoginClient

/**
 * Open base delegate; mContext must be able to start activities, and logout further requires it to
 * be a FragmentActivity.
 */
open class BaseWebDelegate(@JvmField var mContext: Context) : IWebShellHandler, IShellProtocol, IWebResultHandler {

    /**
     * Debounce window in milliseconds; an identical event arriving sooner than this after the last
     * accepted one is dropped.
     */
    private var DOUBLE_CLICK = 500

    /**
     * Handed to onWebGetInfo as the WebView for the "getinfo" operate.
     */
    @JvmField
    var presenterWebView: PresenterWebView? = null

    @JvmField
    var requestSession: HashMap<Int, HashMap<String, String>> = HashMap()

    @JvmField
    var webUrl: String? = null

    open fun setPresenterWebView(presenterWebView: PresenterWebView?) {
        this.presenterWebView = presenterWebView
    }

    open fun getRequestSession(): HashMap<Int, HashMap<String, String>> {
        return requestSession
    }

    open fun getWebSymbol(): String? {
        var webSymbol: String? = null
        val webUrl = getWebUrl()
        try {
            val url = URL(webUrl)
            var host = url.authority.replace(":", "_")
            webSymbol = url.protocol.toString() + "_" + host

        } catch (e: Exception) {
            //ignore
        }
        return webSymbol
    }


    open fun getWebUrl(): String {
        // Null and empty both come back as "", so callers never get null.
        return if (TextUtils.isEmpty(webUrl)) "" else webUrl.orEmpty()
    }

    open fun setWebUrl(webUrl: String?) {
        this.webUrl = webUrl
    }

    /**
     * 点击事件防抖
     */
    private val operationTimeMaps: MutableMap<String, Long> = HashMap()

    /**
     * Empty bodies and constant returns from here on are no-op defaults for the interfaces; the
     * class is open, so subclasses can replace them.
     */
    override fun addFloatEventListener() {
    }

    override fun addPlayerEventListener() {
    }

    override fun aliceChatroomShowBottom(value: String?) {}

    /**
     * Default push status is reported as true.
     */
    override fun checkpushstatus(): Boolean {
        return true
    }

    open fun clearTradePwdKeyboard() {
    }

    override fun clearcache() {
    }

    override fun configLiveInfo(info: String?) {}

    open fun disablepulltorefresh() {
    }

    open fun enablepulltorefresh() {
    }

    override fun exitPlayer() {
    }

    open fun fastOpenAccount(skipType: String?, channelId: String?) {}

    override fun findTradePwd() {
    }

    override fun gettoken(): String? {
        // A null session token is returned as "" rather than null.
        return if (SessionManager.getInstance().token == null) "" else SessionManager.getInstance().token
    }

    override fun getclienttype() {}

    override fun gotodtsetting(link: String?) {
    }

    override fun gotofundbuypage(code: String?) {}

    override fun gotofundbuypage(code: String?, name: String?) {
    }

    override fun gotofunddetailpage(code: String?, name: String?) {
    }

    override fun gotofunddtpage(code: String?, name: String?) {}

    override fun gotofundsearch() {
    }

    override fun gotoportfoliobuypage(code: String?, name: String?) {
    }

    override fun gotoportfolioinfopage(code: String?, name: String?) {
    }

    override fun hideFloatPlayer() {
    }

    open fun hideTradePwdKeyboard() {
    }

    /**
     * No permission is reported as granted by default.
     */
    override fun checkPermission(name: String?): Boolean {
        return false
    }

    override fun handleWebResult(
        activity: BaseWebActivity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ): Boolean {
        // Default returns false for every request and result code.
        return false
    }

    override fun isPlaying(): Boolean {
        return false
    }

    override fun isShowNativeHead(): Int {
        return 0
    }

    override fun logout() {
        // Runs only if the user confirms: disables the set-password check, touches the helper
        // singleton, clears the login state in SkyLoginHelper, then clears the stored user in
        // LoginManager.
        val confirmListener: BaseConfirmDialog.ConfirmListener = object : BaseConfirmDialog.ConfirmListener() {
            override fun onConfirm(): Boolean {
                LoginManager.needCheckNeedSetPwd = false
                LoginManagerHelper.getInstance()
                SkyLoginHelper.clearLoginState()
                LoginManager.getInstance().clearLoginUser()
                return true
            }
        }
        val dialog = BaseConfirmDialog()
        dialog.message = "确定退出当前账户？"
        dialog.confirmText = null
        dialog.cancelText = null
        dialog.title = ""
        dialog.listener = confirmListener
        // The cast throws ClassCastException if mContext is not a FragmentActivity.
        dialog.show(
            mContext as FragmentActivity?
        )
    }

    open fun isHasInstall(intent: Intent?): Boolean {
        // The !! throws NullPointerException for a null intent; openBankApp relies on its own
        // catch to turn that into the not-installed toast.
        val resolveInfo =
            BaseApplication.getInstance().packageManager.queryIntentActivities(intent!!, PackageManager.GET_SIGNATURES)
        return if (resolveInfo.size > 0) {
            true
        } else {
            false
        }
    }

    override fun jumpAboutUsPage() {
        // The user action is tracked before the About screen is started.
        AppHelper.trackUserAction("922600250003")
        val intent = Intent(mContext, AboutActivity::class.java)
        mContext.startActivity(intent)
    }

    override fun jumpCouponDetail(info: String?) {}

    open fun jumpFundSpeSubject(title: String?, link: String?) {
        // link becomes the subjectCode query value under SiteConfig.baseUrl; title is not used.
        val url =
            SiteConfig.baseUrl + "/windmoney/commercial/previous/fundtopic/index.html?subjectCode=" + link
        val intent = Intent(mContext, WebViewActivity::class.java)
        intent.putExtra("url", url)
        mContext.startActivity(intent)
    }

    override fun jumpMessageContent(title: String?, link: String?) {
    }

    override fun jumpMessageList(title: String?, link: String?) {
    }

    override fun jumpPassWordManager() {
        val intent = Intent(mContext, PasswordManageActivity::class.java)
        // CLEAR_TOP reuses an existing PasswordManageActivity in the task and finishes the
        // activities above it instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        mContext.startActivity(intent)
    }

    override fun jumpPrivateSettingPage() {
        val intent = Intent(mContext, PrivacySettingActivity::class.java)
        mContext.startActivity(intent)
    }

    override fun jumpTradeOrderContent(title: String?, link: String?) {
    }

    open fun jumpThemeFund(title: String?, link: String?) {
        // Loads the plugin asynchronously; all work happens in onPluginLoaded, and a null or empty
        // list starts nothing.
        PluginLoader.loadPluginPage("finance521", object : BasePluginLoadListener() {
            override fun onPluginLoaded(urlList: MutableList<String>?) {
                if (urlList != null && urlList.size > 0) {
                    var url: String? = null
                    for (item in urlList) {
                        // Takes the first plugin URL containing "subjectfund.html"; if none
                        // matches, url stays null and the activity is started with a null "url"
                        // extra.
                        if (item!!.contains("subjectfund.html")) {
                            url = item
                            break
                        }
                    }
                    if (!TextUtils.isEmpty(url)) {
                        url = SessionManager.getInstance().buildUrl(
                            url,
                            false
                        ) + "&themeCode=" + link
                        url = "file://$url"
                    }
                    val intent = Intent(mContext, WebViewActivity::class.java)
                    intent.putExtra("url", url)
                    mContext.startActivity(intent)
                }
            }
        })
    }

    override fun loadPicture(title: String?, content: String?) {}
    override fun loginwithmobile(loginMobile: String?) {
    }

    override fun network(): String? {
        return null
    }

    override fun onDownloadStart(
        url: String?, userAgent: String?, contentDisposition: String?,
        mimetype: String?, contentLength: Long
    ) {
    }

    override fun onOperateClick(
        operate: String?,
        type: String?,
        title: String?,
        link: String?,
        extraInfo: String?,
        callback: String?
    ) {
    }

    override fun onReceivedWebEvent(map: Map<String?, String?>?) {
        // Null or empty maps are ignored before any tracking or debounce.
        if (map == null || map.size == 0) {
            return
        }
        // Tracking runs before the debounce, so a repeated event that is dropped below is still
        // reported.
        submitFunction(map)
        // The map's printed form is the debounce key, so events printing the same entries count as
        // one click.
        val key = map.toString()
        // A key seen for the first time yields 0, so its first event always passes; one repeated
        // 300 ms after an accepted one gives 300 < 500 and is dropped.
        val lastTime: Long = operationTimeMaps[key] ?: 0L
        val currenTime = System.currentTimeMillis()
        if (currenTime - lastTime < DOUBLE_CLICK) {
            return  // 防抖
        }
        // The timestamp is stored only for accepted events, so the window is measured from the
        // last accepted event, not the last dropped one.
        operationTimeMaps[key] = currenTime
        val netAvailable = AppUtils2.isNetworkConnected()
        // With no network a short toast is shown and the event is discarded, even though its
        // timestamp was already recorded.
        if (netAvailable == false) {
            AppUtils2.showToast("网络连接失败，请稍候重试", Toast.LENGTH_SHORT)
            return
        }
        if (!netAvailable) {
            AppUtils2.showToast(mContext.getString(R.string.net_error), Toast.LENGTH_LONG)
            return
        }
        // When AppHelper.isNetworkConnecting(true) returns true, the event is dropped silently.
        val forbid = AppHelper.isNetworkConnecting(true)
        if (forbid) {
            return
        }
        execute(map)
    }

    private fun execute(map: Map<String?, String?>) {
        val operate = map["operate"]
        val type = map["type"]
        // A non-empty "type" wins over "operate"; a non-numeric type makes toInt throw
        // NumberFormatException out of onReceivedWebEvent.
        if (!TextUtils.isEmpty(type)) {
            dispatchType(type!!.toInt(), map)
        } else {
            dispatchOperate(operate, map)
        }
    }

    /**
     * Accepts either a package name or a Chinese bank name and maps both to one package; an
     * unknown or blank name leaves packageName empty.
     */
    open fun openBankApp(bankname: String?) {
        if (TextUtils.isEmpty(bankname)) {
            return
        }
        var packageName = ""
        if (bankname == "com.cebbank.mobile.cemb"
            || bankname == "光大银行"
        ) {
            packageName = "com.cebbank.mobile.cemb"
        }
        if (bankname == "com.cgbchina.xpt"
            || bankname == "广发银行"
        ) {
            packageName = "com.cgbchina.xpt"
        }
        if (bankname == "com.hxb.mobile.client"
            || bankname == "华夏银行"
        ) {
            packageName = "com.hxb.mobile.client"
        }
        if (bankname == "com.bankcomm.Bankcomm"
            || bankname == "交通银行"
        ) {
            packageName = "com.bankcomm.Bankcomm"
        }
        if (bankname == "com.pingan.paces.ccms"
            || bankname == "平安银行"
        ) {
            packageName = "com.pingan.paces.ccms"
        }
        if (bankname == "cn.com.spdb.mobilebank.per"
            || bankname == "浦发银行"
        ) {
            packageName = "cn.com.spdb.mobilebank.per"
        }
        if (bankname == "cn.com.shbank.mper"
            || bankname == "上海银行"
        ) {
            packageName = "cn.com.shbank.mper"
        }
        if (bankname == "com.cib.cibmb"
            || bankname == "兴业银行"
        ) {
            packageName = "com.cib.cibmb"
        }
        if (bankname == "com.yitong.mbank.psbc"
            || bankname == "邮政银行"
            || bankname == "邮政储蓄银行"
        ) {
            packageName = "com.yitong.mbank.psbc"
        }
        if (bankname == "cmb.pb"
            || bankname == "招行银行"
            || bankname == "招商银行"
        ) {
            packageName = "cmb.pb"
        }
        if (bankname == "com.icbc"
            || bankname == "工商银行"
        ) {
            packageName = "com.icbc"
        }
        if (bankname == "com.chinamworld.main"
            || bankname == "建行银行"
            || bankname == "建设银行"
        ) {
            packageName = "com.chinamworld.main"
        }
        if (bankname == "com.android.bankabc"
            || bankname == "农行银行"
            || bankname == "农业银行"
        ) {
            packageName = "com.android.bankabc"
        }
        if (bankname == "com.chinamworld.bocmbci"
            || bankname == "中国银行"
        ) {
            packageName = "com.chinamworld.bocmbci"
        }
        if (bankname == "com.ecitic.bank.mobile"
            || bankname == "中信银行"
        ) {
            packageName = "com.ecitic.bank.mobile"
        }
        if (bankname == "com.bjrcb"
            || bankname == "北京银行"
        ) {
            packageName = "com.bjrcb"
        }
        if (bankname == "com.jlyb"
            || bankname == "吉林银行"
        ) {
            packageName = "com.jlyb"
        }
        if (bankname == "com.cmbchina.mspmobilebank"
            || bankname == "民生银行"
        ) {
            packageName = "com.cmbchina.mspmobilebank"
        }
        try {
            // getLaunchIntentForPackage returns null for an empty or missing package; isHasInstall
            // then throws, and the catch shows the same not-installed toast as the else branch.
            val launchIntent = mContext.packageManager.getLaunchIntentForPackage(packageName)
            if (isHasInstall(launchIntent)) {
                mContext.startActivity(launchIntent)
            } else {
                AppUtils2.showToast("未安装相应银行App", Toast.LENGTH_SHORT)
            }
        } catch (e: Exception) {
            AppUtils2.showToast("未安装相应银行App", Toast.LENGTH_SHORT)
        }
    }

    override fun openwechat() {
        try {
            // Opens WeChat only if ThirdLoginClient reports it available under "Wechat"; otherwise
            // shows a long toast, and any exception is only printed.
            if (ThirdLoginClient.getInstance(mContext).isAvilible(mContext, "Wechat")) {
                WeChatUtil.openWeChatApp(mContext)
            } else {
                ToastUtils.showLong(R.string.wechat_client_inavailable)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        // Both page callbacks overwrite webUrl, so after redirects it holds the last reported URL,
        // which getWebSymbol uses.
        setWebUrl(url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        setWebUrl(url)
    }

    override fun onTel(phone: String?) {}

    override fun onUIInput(prefillPhone: String?, canModify: String?) {}

    override fun onUIOpenBlankWebView(title: String?, url: String?, orientation: String?) {}

    override fun onUIOpenWebview(url: String?) {}

    override fun onUIOpenWebviewAlice(title: String?, content: String?) {
    }

    override fun onUIOpenWebviewWithScript(url: String?, js: String?) {}

    override fun onUIOpenWebviewWithScriptAndType(url: String?, js: String?, type: String?) {}

    override fun onUIPopvc() {}

    override fun onUIShare(data: ShareContent?, clientIds: String?) {}

    override fun onUIShareConfig(
        conf: ShareConfig?,
        callbackParams: ShareContent?,
        js: String?
    ) {
    }

    override fun onWebAssetOperate(title: String?, link: String?, extraInfo: String?) {}
    override fun onWebFundBuy(title: String?, link: String?) {}
    override fun onWebFundRedeem(title: String?, link: String?) {}
    override fun onWebGetInfo(
        webView: WebView?,
        info: String?,
        funCallback: String?
    ) {
    }

    override fun onWebJumpApp(title: String?, link: String?, extraInfo: String?) {}
    override fun onWebMoneyMasterShare(title: String?, link: String?) {
    }

    override fun onWebSelfDefined(map: Map<String?, String?>?) {}
    override fun onWebToAssetsDetail() {}
    override fun onWebToAssetsExactPage() {}
    override fun onWebToEarn(title: String?, link: String?) {}
    override fun onWebToF5(title: String?, link: String?) {}
    override fun onWebToFindTradePwd() {}
    override fun onWebToLogin(title: String?, link: String?) {
    }

    open fun onWebToLogin2(title: String?, link: String?) {}
    override fun onWebToLogin(callback: String?) {}
    override fun onWebToOpenAccount(data: JSONObject?, callback: String?) {
    }

    override fun onWebToSearch() {}
    override fun onWebToSendEmail() {}
    override fun onWebToShare(data: JSONObject?, callback: String?) {
    }

    open override fun onWebToTypeList() {}
    open override fun onWebTradeCancelOrderSuccess() {}
    open override fun onWebUrlClick(
        title: String?, link: String?, isWebPage: Boolean, isLinkLogin: Boolean,
        extraInfo: String?, triggerJsName: String?, triggerJsParams: String?
    ) {
    }

    open override fun onWebWriteLog(log: String?) {}
    open override fun openaccount(url: String?) {
    }

    open override fun openurlafterlogin(isNeedLogin: Boolean, url: String?) {}
    open override fun openwebviewafterlogin(url: String?) {}
    open override fun openwebviewwithparams(url: String?, params: String?) {
    }

    override fun operateAttention(type: String?, video: String?) {}
    open override fun pausePlayer() {
    }

    open override fun popCouponList(discountTypeCode: String?) {
    }

    open override fun popCouponShare(data: String?) {
    }

    open fun promptTradePwdKeyboard(text: String?) {
    }

    /**
     * Reports a tracking point named by "functionPoint", with optional parameters taken from the
     * JSON object in "functionPointParameter"; a missing point skips tracking entirely.
     */
    private fun submitFunction(map: Map<String?, String?>?) {
        if (map == null) {
            return
        }
        val functionPoint = map["functionPoint"]
        if (TextUtils.isEmpty(functionPoint)
        ) {
            return
        }

        var paramItems: ArrayList<SkyUserAction.ParamItem>? = null
        val functionParams = map["functionPointParameter"]
        if (!TextUtils.isEmpty(functionParams)) {
            // Malformed JSON makes fastjson throw, which aborts onReceivedWebEvent before the
            // debounce.
            val jsonObject = JSON.parseObject(functionParams)
            if (jsonObject != null) {
                paramItems = ArrayList(2)
                for (key in jsonObject.keys) {
                    val value = jsonObject[key]
                    // Each JSON entry becomes a ParamItem of key and value text, e.g. {"a":1}
                    // gives ParamItem("a","1"); a null JSON value throws at the !!.
                    paramItems.add(SkyUserAction.ParamItem(key, value!!.toString()))
                }
            }
        }

        // A missing or empty parameter object, e.g. "{}", tracks the point with no parameters.
        if (paramItems == null || paramItems.size == 0) {
            AppHelper.trackUserAction(functionPoint)
        } else {
            AppHelper.trackUserAction(functionPoint, *paramItems.toTypedArray())
        }
    }

    override fun qqshare(entry: ShareEntity?) {}
    override fun removePlayerEventListener() {
    }

    open override fun removecache(url: String?) {
    }

    override fun rightMenu(data: String?) {
    }

    override fun savePicToThumb(url: String?) {
    }

    override fun scanBankCard(bankCardNo: String?) {
    }

    override fun scanCardByType(cardType: String?, bankCardNo: String?) {}
    override fun scanIDCard(identityType: String?, identityId: String?) {
    }

    open override fun seekTo(playerId: Long) {
    }

    open override fun setActiveTab(type: String?) {}
    override fun setAliceChatCanSendMessage(canSend: String?) {}
    open override fun setAnswerStatus(status: String?) {
    }

    override fun setGesture(fromIndex: Int) {}

    open override fun setPageTitle(title: String?) {
    }

    open override fun setPageTitle(title: String?, titleIcon: String?) {
    }

    open override fun setSpeed(speed: Float) {
    }

    override fun setSubscribe() {
        val intent = Intent(mContext, SubscribeSettingActivity::class.java)
        mContext.startActivity(intent)
    }

    open override fun setcache(url: String?, type: String?) {
    }

    open override fun showAddFilesButton(type: String?) {}
    open override fun showFloatPlayer() {
    }

    open override fun showOriginalTip() {}
    open fun showTradePwdKeyboard(fromIndex: Int, callback: String?) {
    }

    override fun showactvitytabbar() {
    }

    override fun showassetstabbar() {
    }

    override fun showfavouratetabbar() {
    }

    override fun showfundguidetabbar() {
    }

    override fun showfundrankinglist() {}
    override fun showfundrankinglist(fundcode: String?) {
    }

    override fun showhometabbar() {
    }

    override fun sinashare(share: ShareEntity?) {}
    open override fun startPlayer() {
    }

    open override fun startPlayer(
        playerId: String?,
        label: Int
    ) {
    }

    override fun wxshare(share: ShareEntity?) {}
    override fun getPlaylist(): String? {
        return null
    }

    override fun getSpeed(): Float {
        return 1f
    }

    override fun getcache(url: String?): String? {
        return null
    }

    private fun dispatchOperate(operate: String?, map: Map<String?, String?>?) {
        // A blank operate or empty map does nothing.
        if (TextUtils.isEmpty(operate) || map == null || map.size == 0) {
            return
        }
        var keys = map["keys"]
        var data = map["data"]
        var config = map["config"]
        val callback = map["callback"]
        // data and config are parsed before the operate is checked, so malformed JSON in either
        // fails for every operate.
        val json = JsonUtils.parseObject(data)
        val share = JsonUtils.parseObject(config, ShareConfig::class.java)
        val content = JsonUtils.parseObject(config, ShareContent::class.java)

        val ctx = presenterWebView
        if ("getinfo" == operate) {
            onWebGetInfo(ctx, keys, callback)
        } else if ("login" == operate) {
            onWebToLogin(callback)
        } else if ("openaccount" == operate) {
            onWebToOpenAccount(json, callback)
        } else if ("share" == operate) {
            onWebToShare(json, callback)
        } else if ("viewDidShow" == operate) {
            viewDidShow()
        } else if ("shareconfig" == operate) {
            // 不做处理
        } else if ("getNewsOpenStyle" == operate) {
            // The cast throws if "type" in data is not a string; only the value "original" shows
            // the tip.
            var type = json["type"] as String?
            if (type != null && type == "original") {
                showOriginalTip()
            }
        } else {
            // Any unrecognised operate passes the whole map to onWebSelfDefined.
            onWebSelfDefined(map)
        }
    }

    // 按网页传来的 type 分发事件
    private fun dispatchType(type: Int, map: Map<String?, String?>?) {

        if (null == map || map.size == 0) {
            return
        }
        // "ExtraInfo" is looked up with a capital E; the other keys are lower camel case.
        val url = map["link"]
        val title = map["title"]
        val extraInfo = map["ExtraInfo"]
        val triggerJsName = map["triggerJsName"]
        val triggerJsParams = map["triggerJsParams"]

        // Each numeric code maps to one hook; codes not listed fall through to onWebSelfDefined,
        // and 210 is accepted but does nothing.
        when (type) {
            1 -> onWebToF5(url, title)
            31 -> onWebToEarn(title, url)
            115 -> onWebToSendEmail()
            181 -> showfundrankinglist(url)
            192 -> onWebJumpApp(title, url, extraInfo)
            208 -> onWebMoneyMasterShare(title, url)
            210 -> {
            }
            //记录日志
            1001 -> onWebWriteLog(title)
            // Codes 5 to 8 share onWebUrlClick and differ only in the two flags: 5 is
            // (false,false), 6 sets isWebPage, 7 sets isLinkLogin, and 8 sets both.
            5 -> onWebUrlClick(
                url, title, false, false, extraInfo, triggerJsName,
                triggerJsParams
            )
            6 -> onWebUrlClick(
                url, title, true, false, extraInfo, triggerJsName,
                triggerJsParams
            )
            7 -> onWebUrlClick(
                url, title, false, true, extraInfo, triggerJsName,
                triggerJsParams
            )
            8 -> onWebUrlClick(
                url, title, true, true, extraInfo, triggerJsName,
                triggerJsParams
            )
            48 -> onWebToLogin(url, title)
            49 -> onWebToSearch()
            50 -> onWebToTypeList()
            // Code 63 ignores the map and always passes "-1".
            63 -> openaccount((-1).toString())
            64 -> onWebFundBuy(url, title)
            65 -> onWebFundRedeem(url, title)
            66 -> gotodtsetting(url)
            216 -> onWebAssetOperate(url, title, extraInfo)
            217 -> onWebToAssetsExactPage()
            218 -> onWebToAssetsDetail()
            219 -> onWebToFindTradePwd()
            220 -> onWebTradeCancelOrderSuccess()
            // Codes 224 to 226 read their argument from the "info" entry rather than link or
            // title.
            224 -> popCouponList(map["info"])
            225 -> jumpCouponDetail(map["info"])
            226 -> popCouponShare(map["info"])
            //跳转到消息列表
            227 -> jumpMessageList(title, url)
            //跳转到消息内容
            228 -> jumpMessageContent(title, url)
            229 -> jumpTradeOrderContent(title, url)
            //专题
            230 -> jumpFundSpeSubject(title, url)
            231 -> jumpThemeFund(title, url)//主题更多
            else -> onWebSelfDefined(map)
        }
    }

    override fun viewDidShow() {
    }
}
