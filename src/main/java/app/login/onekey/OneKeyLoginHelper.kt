/*
 * Starts Geetest OneLogin one-tap phone login with a themed authorization page and passes the
 * resulting token to a callback. The singleton's init checks that the SDK class is present and
 * initializes it with the app id from LoginManager. startOneKeyLogin then either builds the page
 * config and requests a token, or, when the SDK is not ready and retries remain, registers again
 * and schedules RetryTask. Every outcome of a token request is posted to the UI thread as a task
 * holding the callback. dismissAuthPage closes the page only when the SDK class exists.
 */
package app.login.onekey

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ThreadUtils
import com.geetest.onelogin.OneLoginHelper
import com.geetest.onelogin.config.AuthRegisterViewConfig
import com.geetest.onelogin.config.OLLanguageType
import com.geetest.onelogin.config.OneLoginThemeConfig
import com.geetest.onelogin.config.UserInterfaceStyle
import com.geetest.onelogin.listener.AbstractOneLoginListener
import com.selmetix.login.constant.model.ThemeConfig
import com.selmetix.login.ui.widget.OneKeyOtherLoginView
import com.selmetix.login.ui.widget.OneKeyTopView
import app.common.Callback2
import app.login.ui.LoginHost
import app.login.agreement.LoginManager
import app.util2.logMessage
import app.util2.logTagged
import app.support.ResourceHelper
import login.ui.LoginLanguage
import org.json.JSONObject
import wind.deposit.R

/**
 * The single instance is reached through SingletonHolder.INSTANCE. The private constructor keeps
 * other code from creating a second instance that would run the SDK init again.
 */
class OneKeyLoginHelper private constructor() {

    /**
     * 静态内部类实现单例
     */
    object SingletonHolder {
        /**
         * A Kotlin object is initialized on first access, so the SDK init below runs the first
         * time INSTANCE is read.
         */
        val INSTANCE = OneKeyLoginHelper()
    }

    /**
     * This must stay declared above the init block. Kotlin runs property initializers and init
     * blocks in source order, so a declaration placed below would reset the true set by
     * isSdkAvailable back to false.
     */
    var isSdkEnable = false

    init {
        if (this.isSdkAvailable()) {
            val context = LoginManager.context
            val loginSupportConfig = LoginManager.loginSupportConfig
            val appId = loginSupportConfig.oneKeyLoginConfig.appId
            // TextUtils.isEmpty also catches null, so a missing appId skips init entirely and only
            // a log line records it.
            if (TextUtils.isEmpty(appId)) {
                logTagged(" YiMeiLogin", "initAuth(login) 初始化失败 appId 为空")

            } else {
                OneLoginHelper.with()
                    .setLogEnable(true)
                    .init(context, appId)
                    .setRequestTimeout(3000, 3000)
            }
        }
    }

    /**
     * 验证SDK是否可以正常使用
     * @return Boolean
     */
    fun isSdkAvailable(): Boolean {
        // Only a positive result is cached; after a miss the class lookup is tried again on each
        // call.
        if (isSdkEnable) {
            return true
        }
        try {
            // Loading the entry class by name checks that the dependency is packaged without
            // calling any SDK method.
            Class.forName("com.geetest.onelogin.OneLoginHelper")
            isSdkEnable = true
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            logTagged("YiMeiLogin", "不支持亿美SDK，请编译时添加依赖")
        }
        return isSdkEnable
    }

    /**
     * 取消授权登陆页面
     */
    fun dismissAuthPage() {

        // Referencing OneLoginHelper when its class is absent throws NoClassDefFoundError, an
        // Error the catch below would not handle.
        if (!isSdkAvailable()) {
            return
        }

        try {
            OneLoginHelper.with().dismissAuthActivity()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 开启授权登陆页面
     */
    fun startOneKeyLogin(
        activity: LoginHost,
        callback: Callback2<HashMap<String, String>>,
        retry: Int
    ) {
        // Proceeds when the SDK is initialized and its isPreGetTokenResultValidate check passes.
        // It also proceeds once retry is 0 or less, in which case the request is made even if
        // those checks fail.
        if ((OneLoginHelper.with()
                .isInitSuccess && OneLoginHelper.with().isPreGetTokenResultValidate) || retry <= 0
        ) {

            // This custom view is pinned to the bottom, 28dp above the edge, and registered with
            // the SDK under the key others_login. PrivacyCheckHandler receives this helper.
            val bottomView = OneKeyOtherLoginView(activity, PrivacyCheckHandler(this))
            val lp =
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            lp.setMargins(0, 0, 0, SizeUtils.dp2px(28f))
            lp.addRule(RelativeLayout.CENTER_IN_PARENT)
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            bottomView.layoutParams = lp
            OneLoginHelper.with().addOneLoginRegisterViewConfig(
                "others_login", AuthRegisterViewConfig.Builder()
                    .setView(bottomView).setRootViewId(0)
                    .build()
            )

            // A matching custom view is pinned to the top with a 35dp margin and registered under
            // others_top.
            val topView = OneKeyTopView(activity)
            val topParams =
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            topParams.setMargins(0, SizeUtils.dp2px(35f), 0, 0)
            topParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            topView.layoutParams = topParams
            OneLoginHelper.with().addOneLoginRegisterViewConfig(
                "others_top", AuthRegisterViewConfig.Builder()
                    .setView(topView).setRootViewId(0)
                    .build()
            )

            val loginSupportConfig = LoginManager.loginSupportConfig
            val oneKeyLoginConfig = loginSupportConfig.oneKeyLoginConfig
            // The logo image passed to setLogoImgView comes from the reserved field of the one-key
            // config.
            val logoImg = oneKeyLoginConfig.reserved

            val privacyAssets = LoginManager.agreementConfig
            val supportConfig = LoginManager.loginSupportConfig
            val theBestTheme = ThemeConfig.getTheme()

            //状态栏背景色
            val dialogBgColor = ThemeConfig.getBgColor()
            //登录按钮文字颜色
            val navigationTxtColor = ThemeConfig.getResColor(
                theBestTheme.loginTxtColorResId,
                R.color.login_white
            )
            //手机号文本颜色
            val loginTitleTxtColor =
                ThemeConfig.getNormalTxtColor()
            //隐私条款文本颜色
            val loginAgreementTxtColor =
                ThemeConfig.getHintPlusTxtColor()
            //隐私条款中点击文本颜色
            val loginAgreementClickTxtColor = ThemeConfig.getResColor(
                theBestTheme.agreementClickColorResId,
                R.color.login_color_00aec7
            )

            // Light status bar style for the white theme, dark otherwise; setStatusBar also
            // receives the same isWhiteTheme flag.
            val statusColor =
                if (ThemeConfig.isWhiteTheme()) UserInterfaceStyle.LIGHT else UserInterfaceStyle.DARK
            val oneKeyCheckBoxOffId = ThemeConfig.getTheme()
                .oneKeyCheckBoxDrawableResName
            val oneKeyCheckBoxOnId = ThemeConfig.getTheme()
                .oneKeyFilledCheckBoxDrawableResName
            // The chain stops before build so the privacy text view can be chosen below. The login
            // button and privacy layout widths are the screen width in dp minus 52. For example, a
            // 1080px screen at density 3 gives 360 - 52 = 308. The language is English only when
            // LoginLanguage.language is "en"; anything else gets Simplified Chinese.
            val themeConfigBuilder = OneLoginThemeConfig.Builder()
                .setDialogTheme(
                    false, 300, 500, 0,
                    0, false, false
                )
                .setStatusBar(dialogBgColor, statusColor, ThemeConfig.isWhiteTheme())
                // 标题染色
                .setAuthNavLayout(
                    0xFF3973FF.toInt(),
                    50,
                    true,
                    true
                )
                //标题设置
                .setAuthNavTextView(
                    "",
                    ColorUtils.getColor(R.color.login_black),
                    17,
                    false,
                    "",
                    ColorUtils.getColor(R.color.login_black),
                    17
                )
                //返回键
                .setAuthNavReturnImgView(
                    "back",
                    20,
                    20,
                    false,
                    8
                )
                .setBlockReturnEvent(false, false)
                // 自定义背景图
                .setAuthBGImgPath(theBestTheme.loginPageBgDrawableResName)
                // logo设置
                .setLogoImgView(logoImg, 55, 55, false, 130, 0, 0)
                // 号码栏
                .setNumberView(
                    loginTitleTxtColor,
                    24f.toInt(),
                    215,
                    0,
                    0
                )
                .setNumberText(null)
                .setNumberViewTypeface(Typeface.DEFAULT_BOLD)
                // 标语栏
                .setSloganView(Color.RED, 10, 300, 0, 40).setSlogan(false)
                .setSloganViewTypeface(Typeface.DEFAULT)
                // 切换按钮
                .setSwitchView(
                    " ",
                    loginAgreementTxtColor,
                    14,
                    false,
                    0,
                    0,
                    0
                )
                .setSwitchViewLayout("", 120, 25)
                .setSwitchViewTypeface(Typeface.DEFAULT)
                // 登录按钮
                .setLogBtnLayout(
                    ThemeConfig.getTheme().loginBtnBgDrawableResName,
                    ThemeConfig.getTheme().loginBtnBgDrawableResName,
                    SizeUtils.px2dp(
                        ScreenUtils.getScreenWidth().toFloat()
                    ) - 52, 43, 310, 0, 0
                )
                .setLogBtnTextView(
                    supportConfig.getLoginButtonText(),
                    navigationTxtColor,
                    16f.toInt()
                )
                .setLogBtnTextViewTypeface(Typeface.DEFAULT)
                .setLogBtnDisableIfUnChecked(false)
                //按钮点击时的加载动画
                .setLogBtnLoadingView("umcsdk_load_dot_white", 20, 20, 12)


                // 复选框图片
                .setPrivacyCheckBox(oneKeyCheckBoxOffId, oneKeyCheckBoxOnId, false, 17, 17, 0)
                // 隐私栏
                .setPrivacyLayout(
                    SizeUtils.px2dp(
                        ScreenUtils.getScreenWidth().toFloat()
                    ) - 52, 370, 0, 0, true
                )
                //全局设置协议的起始颜色和点击颜色
                .setPrivacyClauseView(
                    loginAgreementTxtColor, loginAgreementClickTxtColor,
                    12f.toInt()
                )
                .setPrivacyClauseViewTypeface(
                    Typeface.defaultFromStyle(Typeface.NORMAL),
                    Typeface.defaultFromStyle(Typeface.NORMAL)
                )
                .setPrivacyClauseText(
                    privacyAssets.agreementTxt,
                    privacyAssets.userAgreementMata.getDisplayTitle(),
                    privacyAssets.userPrivacyTxt,
                    privacyAssets.userPrivacyMata.getDisplayTitle(),
                    privacyAssets.disclaimerTxt ?: "",
                    privacyAssets.disclaimerMata?.getDisplayTitle() ?: ""
                ).setPrivacyAddFrenchQuotes(false)
                .setLanguageType(
                    if (LoginLanguage.language == "en") OLLanguageType.ENGLISH else OLLanguageType.SIMPLIFIED_CHINESE
                )
                //隐私协议对齐方式
                .setPrivacyTextGravity(Gravity.START or Gravity.TOP)
                //控制隐私协议多行时行距
                .setPrivacyLineSpacing(0.8f, 1.0f)


            // Agreement text containing the 《 bracket gets the start and end connector strings.
            // Any other text gets the alternate start string and an empty end.
            if (privacyAssets.agreementTxt.contains("《")) {
                themeConfigBuilder.setPrivacyTextView(
                    ResourceHelper.getResString(R.string.login_agreement_agreetxt),
                    "、",
                    ResourceHelper.getResString(R.string.login_agreement_and_start),
                    ResourceHelper.getResString(R.string.login_agreement_and_end)
                )
            } else {
                themeConfigBuilder.setPrivacyTextView(
                    ResourceHelper.getResString(R.string.login_agreement_agreetxt),
                    "、",
                    ResourceHelper.getResString(R.string.login_agreement_and_start1),
                    ""
                )
            }

            // The builder is finished only here, after the privacy text branch, so both paths
            // share the unchecked-agreement toast text.
            val themeConfig = themeConfigBuilder
                //未勾选隐私协议时的Toast文本
                .setPrivacyUnCheckedToastText(ResourceHelper.getResString(R.string.login_local_mobile_agreement))
                .build()

            // requestToken shows the themed page and reports through onResult. Each outcome below
            // is handed to ThreadUtils.runOnUiThread, so the callback work runs on the UI thread.
            OneLoginHelper.with()
                .requestToken(themeConfig, object : AbstractOneLoginListener() {
                    override fun onResult(jsonObj: JSONObject?) {
                        try {
                            // A null result fails here on !!, and a missing status key throws;
                            // both end in ParseErrorTask in the catch.
                            val statusResult = jsonObj!!.getInt("status")
                            logMessage(" YiMeiLogin login statusResult =$statusResult")
                            if (statusResult == 200) { // 登录成功
                                val token = jsonObj.getString("token")
                                // A 200 status with a null or blank token is treated as a failure
                                // through EmptyTokenTask and is not passed on.
                                if (TextUtils.isEmpty(token)) {
                                    ThreadUtils.runOnUiThread(EmptyTokenTask(callback))
                                    logMessage(" YiMeiLogin login失败token为空")
                                } else {
                                    val map = HashMap<String, String>()
                                    map["token"] = token
                                    // getString throws JSONException if process_id or authcode is
                                    // absent. A token that arrives without them ends in
                                    // ParseErrorTask, and the callback never gets the map.
                                    map["processid"] = jsonObj.getString("process_id")
                                    map["authcode"] = jsonObj.getString("authcode")
                                    // The callback receives the keys token, processid and
                                    // authcode; processid is renamed from the SDK's process_id.
                                    ThreadUtils.runOnUiThread(Runnable { callback.call(map) })
                                    logMessage(" YiMeiLogin login 获取token成功")
                                }
                            } else { // 登录失败
                                // There are three failure paths. A non-zero errorCode goes to
                                // ErrorCodeTask with that code. A zero code, including a value
                                // optInt cannot read as a number, goes to ZeroErrorCodeTask. No
                                // errorCode key at all goes to MissingErrorCodeTask.
                                if (jsonObj.has("errorCode")) {
                                    val errorCode = jsonObj.optInt("errorCode")
                                    if (errorCode != 0) {
                                        ThreadUtils.runOnUiThread(ErrorCodeTask(callback, errorCode))
                                    } else {
                                        ThreadUtils.runOnUiThread(ZeroErrorCodeTask(callback))
                                    }
                                } else {
                                    ThreadUtils.runOnUiThread(MissingErrorCodeTask(callback))
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ThreadUtils.runOnUiThread(ParseErrorTask(callback, e))
                            logMessage(" YiMeiLogin login 失败 statusResult =${e.message}")

                        }
                    }
                })
        } else {
            // When the SDK is not ready and retries remain, register is called with an empty
            // string. RetryTask is then scheduled 200 ms later with this helper, the host, the
            // callback and the current retry count.
            OneLoginHelper.with().register("")
            ThreadUtils.runOnUiThreadDelayed(RetryTask(this, activity, callback, retry), 200L)
        }
    }
}
