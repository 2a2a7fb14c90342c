/*
 * Supplies the login SDK's settings through BaseConfig overrides, and in stop() sets up the login
 * module: it opens the encrypted database, creates the shared LoginManager configs once, and then
 * fills in the language, login types, dialogs, theme, agreement and captcha settings. The state is
 * shared through static fields on LoginManager, AppGlobals and ThemeConfig. Later steps read
 * objects that earlier steps create, so the order of steps inside stop() matters. start()
 * registers one-key login from the loginSupportConfig that stop() fills in. A stored preference
 * marker makes the first-install clean-up run only once.
 */
package app.login.config

import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import app.login.manager.AgreementConfigInitializer
import app.login.manager.AppNameConfigInitializer
import app.login.manager.LoginTypeConfigInitializer
import app.login.manager.PrivacyDialogViewFinder
import app.login.manager.SkyLoginStatusListener
import cn.com.wind.wkey.WKeyResNative
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.Utils
import com.geetest.onelogin.OneLoginHelper
import com.selmetix.db.DBHelperConfig
import com.selmetix.db.DBInit
import com.selmetix.login.agreement.RequestAgreementRequestCall
import com.selmetix.login.agreement.PrivacyResponse
import com.selmetix.login.constant.model.AgreementConfig
import com.selmetix.login.constant.model.CommonConfig
import com.selmetix.login.constant.model.ThemeConfig
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.loginhelper.SkyLoginHelper
import com.selmetix.sky.protocol.processor.RequestBundle
import app.global.AppGlobals
import app.bootstrap.WindApp
import app.config.BaseConfig
import app.config.ScreenDetails
import app.login.agreement.LoginAgreementHelper
import app.login.agreement.LoginManager
import login.agreement.AgreementRepository
import login.agreement.AgreementSyncCallback
import login.agreement.PrivacyRecordRequest
import login.agreement.PrivacyVersionCallback
import app.login.ui.country.CountryIndexHolder
import app.login.onekey.OneKeyLoginHelper
import app.util2.logMessage
import app.util2.logTagged
import app.util2.showToast
import login.ui.LoginLanguage
import login.ui.config.LoginSupportConfig
import login.ui.config.WebUrlConfig
import app.sky2.ValueHolder
import app.login.server.SiteManager
import app.support.PreferenceStore
import util.ConfuseSource
import wind.deposit.R
import wind.deposit.bussiness.interconnect.login.manage.LoginManagerHelper
import wind.deposit.db.WindDbHelper

class LoginSdkInitializer(context: Context): BaseConfig(context) {

    /**
     * File name and schema version for the encrypted database that stop() opens through DBInit
     * before any login setup runs.
     */
    val dbName = "wind_money_encrypted.db"
    val dbVersion = 2

    /**
     * Returns a new anonymous object with fixed values on each call; none of its values depend on
     * the device.
     */
    override fun getScreenInfo(): ScreenDetails {
        return object : ScreenDetails{
            override fun getSupportedWidths(): IntArray {
                return intArrayOf(5,6)
            }

            override fun getDeviceModel(): String {
                return ""
            }

            override fun getManufacturer(): String {
                return "YOUR_APP_ID"
            }

            override fun getSdkVersion(): Int {
                return 6
            }

            override fun isTablet(): Boolean {
                return true
            }

            override fun getLocale(): String {
                return "YOUR_APP_KEY"
            }

            override fun getDisplayName(): String {
                return ""
            }

            override fun getDensityCode(): Short {
                return 7
            }
        }
    }

    override fun getTimeoutMillis(): Int {
        // Reads the stored int under "SiteRegion" and falls back to 0 when the key has never been
        // written.
        return PreferenceStore.getInstance().prefs.getInt("SiteRegion", 0)
    }

    override fun getToken(): String {
        // Decodes the encoded string on each call; stop() also stores this same value as the
        // first-install marker.
        return ConfuseSource.parseUnicode("0xu320xu350xu2e0xu370xu2e0xu300xu2e0xu39")
    }

    override fun getServerList(): List<String> {
        // Delegates to the app-wide config, so the list reflects whatever WindApp holds at the
        // time of the call.
        return WindApp.getConfig().serverList
    }

    override fun isActive(): Boolean {
        return false
    }

    override fun getLanguage(): String {
        return Build.MODEL
    }

    override fun getMaxRetries(): Int {
        return 2
    }

    override fun isDebug(): Boolean {
        return true
    }

    override fun getAppKey(): String {
        return "WMT.M.Android"
    }

    override fun getAppId(): Int {
        return 32
    }

    override fun getSecret(): String {
        // Reads the asset file "sid" as text on every call instead of caching it.
        return ResourceUtils.readAssets2String("sid")
    }

    override fun isEncrypted(): Boolean {
        return true
    }

    override fun getCommandName(): String {
        return "204"
    }

    override fun isLogEnabled(): Boolean {
        return false
    }

    override fun start() {
        // Registration needs both conditions: login type 2 must be enabled in loginSupportConfig,
        // which stop() populates, and the one-key SDK must report itself available.
        if(LoginManager.loginSupportConfig.isLoginTypeSupported(2) && OneKeyLoginHelper.SingletonHolder.INSTANCE.isSdkAvailable()){
            val appId = LoginManager.loginSupportConfig.oneKeyLoginConfig.appId
            if(TextUtils.isEmpty(appId)) {
                // An empty or null appId is only logged, so registration is silently skipped.
                logTagged(" YiMeiLogin", "register appId 为空")
            } else {
                OneLoginHelper.with().register(appId)
            }
        }
    }

    override fun stop() {
        // The database key comes from native code, and the database is built with it before
        // DBInit.init opens it, so the key must be fetched first.
        val key = WKeyResNative.getDatabaseKey()
        val config = DBHelperConfig.Builder()
            .setName(dbName)
            .setVersion(dbVersion)
            .setKey(key)
            .setDBClass(WindDbHelper::class.java)
            .build()
        DBInit.init(appContext, config)

        val loginHelper = LoginManagerHelper.getInstance()
        val context = appContext
        // The cast throws ClassCastException if appContext is not the Application instance.
        val application = context as Application

        // 登录模块只初始化一次
        if (!LoginManager.isInit) {
            // Setting the flag before the rest of the block means a repeat call skips all of these
            // resets, even if a later step in the block throws.
            LoginManager.isInit = true
            LoginManager.context = application
            Utils.init(application)
            // AppGlobals.context is set here only if nothing set it before; AppGlobals.initialized records that this
            // initializer did so.
            if (AppGlobals.context == null) {
                AppGlobals.initialized = true
                AppGlobals.context = application
            }
            // Hands this initializer itself to SkyInitApi, so the overrides above are the
            // configuration object it receives.
            SkyInitApi.initialize(application, this)
            // Each shared config starts as a fresh object here, on the first call only; the steps
            // below fill these same instances.
            LoginManager.commonConfig = CommonConfig()
            LoginManager.dialogBuilderMap = LinkedHashMap()
            LoginManager.agreementConfig = AgreementConfig()
            LoginManager.countryCodeConfig = CountryIndexHolder()
            LoginManager.verifyConfig = WebUrlConfig()
            LoginManager.loginSupportConfig = LoginSupportConfig()
            logMessage(" LoginApi 初始化成功 ****")
        }

        val language = "cn"
        //是否支持多语言
        val isSupportMoreLanguage = false
        if ((AppGlobals.initialized || AppUtils.isAppDebug()) && !LoginManager.isInit) {
            throw Exception(" LoginApi 未初始化 ")
        }
        // Only "en" or "cn" are applied; any other value would leave LoginLanguage.language
        // unchanged.
        if (arrayOf("en", "cn").contains(language)) {
            LoginLanguage.language = language
        }
        LoginManager.isSupportMoreLanguage = isSupportMoreLanguage
        // Overwrites AppGlobals.context on every call, including a value set before this initializer ran.
        AppGlobals.context = context
        logMessage(" setLanguage 设置语言 languageStr= $language， isSupportMoreLanguage=$isSupportMoreLanguage")
        val builder = LoginTypeConfigInitializer(loginHelper)
        // Fills the loginSupportConfig created above, which is what start() later checks for login
        // type 2.
        builder.accept(LoginManager.loginSupportConfig)

        LoginManager.verifyConfig = WebUrlConfig()
        val dialogBuilders = HashMap<Int, PrivacyDialogViewFinder>()
        dialogBuilders[1] = PrivacyDialogViewFinder()
        // putAll into the existing map replaces key 1 on each call, so repeated calls do not grow
        // it.
        LoginManager.dialogBuilderMap.putAll(dialogBuilders)
        logMessage(" setDialogBuilders 设置对话框构造器")
        LoginManager.loginCallback = LoginManagerHelper.LoginFlowCallback()

        AppNameConfigInitializer.accept(LoginManager.commonConfig)
        logMessage(" 配置commonConfig **** \n ${LoginManager.commonConfig}")


        // Themes are keyed by theme type, and only type 0 (yellow) is defined here.
        val themeMap = mutableMapOf<Int, ThemeConfig>()

        // 黄色主题颜色
        val yellowThemeConfig = ThemeConfig()
        yellowThemeConfig.loginBtnBgDrawableResId = R.drawable.btn_selector_yellow
        yellowThemeConfig.loginBtnBgDrawableResName = "btn_selector_yellow"
        yellowThemeConfig.normalTxtColorResId = R.color.personal_center_title_text_color
        yellowThemeConfig.highlightColorId = R.color.login_yellow_bg
        yellowThemeConfig.agreementDialogColorResId = R.color.login_yellow_bg
        yellowThemeConfig.hintTextColorResId = R.color.hint_text_color
        yellowThemeConfig.loginTxtColorResId = R.color.white
        yellowThemeConfig.agreementClickColorResId = R.color.common_text_color_black
        yellowThemeConfig.agreeBtnTxtColorId = R.color.white
        yellowThemeConfig.checkBoxStyleResId = R.drawable.fund_login_checkbox
        yellowThemeConfig.oneKeyCheckBoxDrawableResName = "check_circle"
        yellowThemeConfig.oneKeyFilledCheckBoxDrawableResName = "check_circle_filled"
        themeMap[0] = yellowThemeConfig

        val themeType = 0
        // 只接受已知的主题类型
        if (arrayOf(0, 1, 2).contains(themeType)) {
            ThemeConfig.themeType = themeType
        }
        // ThemeConfig.themes is static, so each call overwrites entry 0 rather than adding a new
        // one.
        ThemeConfig.themes.putAll(themeMap)
        logMessage(" setThemeConfig 设置主题 themeType=$themeType")

        val agreementInitializer = AgreementConfigInitializer(loginHelper)
        agreementInitializer.accept(LoginManager.agreementConfig)
        // The initializer on the previous line decides this flag; when it is false, no agreement
        // metadata or version request is sent.
        if(LoginManager.agreementConfig.enableSdkUpdateAgreement){
            val agreementConfig = LoginManager.agreementConfig
            // The list always holds the user agreement and privacy entries and gains a third entry
            // only when the disclaimer is non-null, so it has 2 or 3 items.
            val metaList = arrayListOf(agreementConfig.userAgreementMata, agreementConfig.userPrivacyMata)
            agreementConfig.disclaimerMata?.let {
                metaList.add(it)
            }
            AgreementRepository.updateMetas(metaList, AgreementRepository.getLocaleCode())

            val platformType = LoginManager.agreementConfig.platformType
            // In a debug build, an empty platformType shows a toast and skips both branches. In
            // other builds, the request goes ahead even with an empty platformType.
            if (SkyInitApi.isDebugBuild() && platformType.isEmpty()) {
                showToast("隐私协议 platformType 不能为空")
            } else {
                // 已有远程版本时直接回调，否则向服务端请求
                val pendingResult = AgreementRepository.pendingResult
                if (pendingResult != null) {
                    logTagged("隐私协议", "已经获取远程版本 onChanged=${pendingResult.first}")
                    // A result that is already cached goes straight to AgreementSyncCallback, so
                    // no network request is made.
                    AgreementSyncCallback.accept(pendingResult)
                } else {
                    // Wrapping AgreementSyncCallback means the cached path and the server path
                    // both end in the same callback.
                    val privacyCallback = PrivacyVersionCallback(AgreementSyncCallback)
                    logMessage("隐私协议:请求远端新版版本 type=${LoginManager.agreementConfig.customUserType}")
                    val request: RequestBundle<PrivacyResponse> = PrivacyRecordRequest()
                    // Only customUserType and platformType come from the agreement config; the
                    // other arguments are passed as zeros and empty strings.
                    request.setRequestData(
                        0,
                        LoginManager.agreementConfig.customUserType,
                        0,
                        platformType,
                        "",
                        ""
                    )
                    // The request is resent up to the count given to resend, its listener is set
                    // to run on the main thread, and it goes out through postRequestBeforeLogin.
                    request.setAppClass(2909).setCommandId(18069)
                        .resend(2).setListener(RequestAgreementRequestCall(privacyCallback))
                        .setSkyLog(ValueHolder("查询隐私协议最新版本及确认情况")).setOnMainThread(true).postRequestBeforeLogin()
                }
            }
        }

        logMessage(" changeAgreementConfig agreementConfig=${LoginManager.agreementConfig}")
        val agreementDialogBuilders = HashMap<Int, PrivacyDialogViewFinder>()
        agreementDialogBuilders[1]
        LoginManager.dialogBuilderMap.putAll(agreementDialogBuilders)
        logMessage(" setDialogBuilders 设置对话框构造器")

        // This object becomes the final verifyConfig and replaces the WebUrlConfig set earlier in
        // stop(); it holds three captcha page URLs.
        val dWebUrlConfig = WebUrlConfig()
        dWebUrlConfig.wxwgqUrl = "https://sh.portal.example/app/captcha/index.html#/"
        dWebUrlConfig.wxhxUrl = "https://nj.portal.example/app/captcha/index.html#/"
        dWebUrlConfig.testUrl = "https://test.portal.example/app/captcha/index.html#/"
        LoginManager.verifyConfig = dWebUrlConfig

        // The listener is built with this initializer's appContext.
        LoginManager.loginListener = SkyLoginStatusListener(context)

        val loginListener = LoginManager.skyLoginListener
        // SkyLoginHelper receives LoginManager.skyLoginListener, not the loginListener assigned on
        // the line above.
        SkyLoginHelper.loginListener = loginListener

        val preferenceStore = PreferenceStore.getInstance()

        // 首次安装时清理站点和服务器池
        if (!preferenceStore.prefs.contains("FIRST_INSTALL_KEY")) {
            SiteManager.clearPreferredAddress()
            LoginAgreementHelper.saveServerPool(true, null)
            LoginAgreementHelper.saveServerPool(false, null)
        }

        // The marker is written on every call, which makes the clean-up above run only while the
        // key is absent; commit is called right after so the value is saved before stop() returns.
        preferenceStore.editor.putString("FIRST_INSTALL_KEY", getToken())
        preferenceStore.editor.commit()
    }
}
