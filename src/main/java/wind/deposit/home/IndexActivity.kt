/*
 * Runs the app's main screen, built around a bottom tab bar whose entries arrive as PageNav lists
 * from TabViewModel's live data. Each emission clears the bar, rebuilds the static code-to-tag
 * maps and the code-to-fragment map, and selects a tab through changeTab2, which hides the current
 * fragment and shows or adds the target one in main_body. On creation it also decides whether to
 * show a rating dialog from a rolling record of app-open days, sends the launching intent to share
 * forwarding, a deep-link action or a push payload, and starts auto-login or waits for it behind a
 * loading dialog. Resume, new-intent and EventBus handlers (registered only between onStart and
 * onStop) react to session flags, unlock timeouts, tab switch requests, tab bar refresh and
 * visibility events, and gray styling.
 */
package wind.deposit.home

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.common.util.AppHelper
import com.selmetix.sky.loginhelper.AutoLoginCallback
import app.module.biz.account.login.auto.AutoLoginManager
import app.core.sky.settings.LoginInfoHolder
import trade.account.status.TradeAccountStatus
import unlock.timeout.UnlockTimeoutChecker
import app.coupon.boot.CouponFetcher
import app.coupon.boot.ReceiveUrlFetcher
import app.player.FloatingPlayerManager
import app.player.PlayerManager
import app.home.toptab.TopTabFragment
import app.dradebex.chat.WebChatFragment
import app.homekey.HomeKeyMonitor
import app.site.PermissionCallback
import app.site.UpgradeNotifier
import home.startup.HomeStartupTask
import home.startup.TabViewModel
import app.privacy.CouponDialogHolder
import app.module.home.helper.LatestCouponTask
import app.privacy.LoadingHelper
import app.privacy.PrivacyHelper
import app.privacy.RateDialogHelper
import app.privacy.UpgradeChecker
import app.webplugin.PluginWebFragment
import app.session2.SessionManager
import app.util3.DateUtils
import app.core.BaseFragment
import app.core.AppConfig
import base.MainUIActivity
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.bytedance.speech.speechengine.SpeechEngineGenerator
import com.selmetix.easyup.constant.ProdCode
import com.selmetix.init.component.BaseApplication
import com.selmetix.log.log2.WLog2
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.loginhelper.SkyLoginHelper
import datamodel.ImageViewModel
import datamodel.TextViewModel
import upload.DebugConfig
import wind.logging.LogHelper2
import zalravia.GrayDTO
import app.util.AppUtils2
import app.eventbus.EventBusHelper
import app.login.ui.LoginArgs
import h.m.s.util.CommonUtil2
import app.service.UpdateManager
import app.support.AppContext
import app.support.PreferenceStore
import h.m.u.permission.PermissionUtils2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import theme.GrayFilter
import app.threading.ThreadPool
import touch.MainTouchListener
import ui.LoadingDialog
import ui.UIToolBarView2
import ui.keyboard.UIKeyBoard
import wind.deposit.AbsMainActivity
import wind.deposit.R
import wind.deposit.bussiness.assets.bo.util.JsonUtils
import wind.deposit.bussiness.f5.F5Activity
import wind.deposit.bussiness.interconnect.login.manage.LoginManagerHelper
import wind.deposit.bussiness.interconnect.model.UserInfo
import wind.deposit.bussiness.interconnect.unlock.FingerprintUnlockActivity
import wind.deposit.bussiness.interconnect.unlock.GesturePwdUnLockActivity
import wind.deposit.bussiness.interconnect.unlock.TradePwdUnlockActivity
import wind.deposit.bussiness.dradebex.WebDelegate
import wind.deposit.bussiness.dradebex.WebInjectInterface
import wind.deposit.bussiness.dradebex.share.Base64Helper
import wind.deposit.bussiness.dradebex.view.WebEventHandler
import wind.deposit.common.model.OpenAppRecord
import wind.deposit.db.DepositDB
import wind.deposit.home.model.ActiveTabEvent
import wind.deposit.home.model.BottomTabEvent
import wind.deposit.home.model.BottomTabShowEvent
import wind.deposit.home.model.StopAllWebAIVoiceEvent
import wind.deposit.home.request.PageNav
import wind.deposit.push.model.PushInfo
import wind.deposit.windtrade.tradeplatform.activity.TradePlatformActivity
import wind.push.PushInit
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Calendar

open class IndexActivity : AbsMainActivity(), MainTouchListener {
    /**
     * Created in initSomeConfig; passed to WebDelegate for push and operate messages, and asked to
     * run doPurchase when request 5811 returns RESULT_OK.
     */
    private var webEventHandler: WebEventHandler? = null

    /**
     * Shown in startActivityFinish while an auto-login runs, with its timeoutTask posted after
     * timeoutMillis; onSkyLoginResp removes that task and dismisses the dialog, and onDestroy
     * dismisses it as well.
     */
    private lateinit var loginLoadingHelper: LoadingHelper

    /**
     * Its resultDialog is cancelled in onNewIntent on a re-login or logout, and in onDestroy.
     */
    private lateinit var couponHelper: CouponDialogHolder

    /**
     * startActivityFinish builds the rating dialog straight into this holder's dialog field, so
     * onDestroy can cancel it here.
     */
    private lateinit var marketCommentHelper: RateDialogHelper

    /**
     * The holder's queried flag limits the upgrade query in onResume to one per activity instance.
     */
    private lateinit var upgradeHelper: UpgradeChecker

    private lateinit var viewModel: TabViewModel

    private var TAG = "IndexViewModel"

    /**
     * Saved in onSaveInstanceState and read back in onCreate; no other code here writes it.
     */
    private var currentTab = 0
    private val KEY_SAVED_TAB_INDEX = "savedTabIndex"

    /**
     * Keyed by navigation code and filled by initToolBarByNetwork. changeTab2 acts only on codes
     * present both here and in navcodeTabMap.
     */
    private val fragmentMap = HashMap<String?, BaseFragment>()
    /**
     * Deep-link action still waiting for a connection; directAfterLogin keeps it until it can be
     * dispatched, and onSkyLoginResp tries again.
     */
    private var actionURI: String? = null

    /**
     * Fragments that showFragments has added to the container; isEqual checks instances against
     * this list to choose between showing and adding.
     */
    private val listFragments: ArrayList<Fragment> = ArrayList()

    /**
     * Holds the same added fragments as listFragments, walked by refreshWebFragment after
     * auto-login initialises.
     */
    private val reloadListFragments: ArrayList<Fragment> = ArrayList()

    /**
     * initSomeConfig must run before startActivityFinish, because the latter reads the lateinit
     * helpers (rating, coupon, loading); reversing the order would throw
     * UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtils2.setLightStatusBar(this, true)
        initSomeConfig()
        // Debug flag comes from the stored "isToastUrl" preference and defaults to false.
        DebugConfig.debugEnabled = PreferenceStore.getInstance().prefs.getBoolean("isToastUrl", false)

        viewModel = ViewModelProvider(this).get(TabViewModel::class.java)

        // currentTab still holds its initial 0 (TAG_HOME) here, so on a recreated activity the
        // saved index is taken. The assets tab is never restored: a saved 7 becomes 0, while a
        // saved 3 stays 3.
        if (savedInstanceState != null && currentTab == TAG_HOME) {
            this.currentTab = savedInstanceState.getInt(this.KEY_SAVED_TAB_INDEX, this.currentTab)
            if (this.currentTab == TAG_ASSETS) {
                this.currentTab = TAG_HOME
            }
        }

        // Consumes a pending isReady flag set through startActivity(context, true); the Boolean
        // result is not needed here.
        checkSessionTimeout()

        startActivityFinish(savedInstanceState)

        checkUpdate()
        // Every new bottom tab list clears the bar first, so repeated emissions, such as those
        // triggered by BottomTabEvent, rebuild it instead of appending items.
        viewModel.bottomTabData.observe(
            this,
            object : Observer<List<PageNav>> {
                override fun onChanged(newData: List<PageNav>) {
                    LogHelper2.logTagged(
                        "Log",
                        TAG,
                        "getBottomTabLiveData onChanged" + newData.size
                    )
                    toolBar.removeAllViews()
                    initToolBarByNetwork(newData)
                }
            })
        MainUIActivity.setExit(true)
        SpeechEngineGenerator.PrepareEnvironment(applicationContext, application)
        // Resets the "aisession" entry of the file_appinfo store to an empty value on each
        // creation.
        SPUtils.getInstance("file_appinfo").put("aisession", "")

        doTest()
    }

    private fun doTest() {
        btnTest.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {}
        })
    }

    /**
     * Creates the helpers bound to this activity, then sets the global back and close button
     * styles.
     */
    private fun initSomeConfig() {
        webEventHandler = WebEventHandler(this)
        marketCommentHelper = RateDialogHelper(this)
        couponHelper = CouponDialogHolder(this)
        upgradeHelper = UpgradeChecker(this)
        loginLoadingHelper = LoadingHelper(this)
        initBackView()
    }

    /**
     * Writes global defaults into AppConfig that other screens read. Image sizes use integer
     * division at each step: a screenHeight of 2200 gives 2200/11=200, then 200*7=1400, then
     * 1400/10=140 pixels square.
     */
    private fun initBackView() {
        val leftTextModel =
            TextViewModel("", Color.parseColor("#F2F2F2"), Color.parseColor("#F2F2F2"), 15, 1)
        AppConfig.defaultBackText = leftTextModel
        AppConfig.defaultBackText.margin_left = 6
        AppConfig.defaultBackImage =
            ImageViewModel(R.drawable.back_btn_black_svg, R.drawable.back_btn_click, AppConfig.screenHeight / 11 * 7 / 10, AppConfig.screenHeight / 11 * 7 / 10)

        AppConfig.homeModel = TextViewModel("", Color.WHITE, Color.parseColor("#F2F2F2"), 15, 1)
        AppConfig.homeImage = ImageViewModel(R.drawable.web_close, R.drawable.web_close, AppConfig.screenHeight / 11 * 7 / 10, AppConfig.screenHeight / 11 * 7 / 10)
    }

    /**
     * Turns a tab tag into its navigation code through the static tabNavCodeMap. A tag with no
     * entry does nothing.
     */
    fun changeTab(index: Int) {
        tabNavCodeMap.get(index)?.let { changeTab2(it) }
    }

    /**
     * isReady works as a one-shot flag: when it is set, it is cleared, the stack is popped to the
     * root, the home tab is selected and a toast is shown. The method returns true only in that
     * case.
     */
    private fun checkSessionTimeout(): Boolean {
        if (SessionManager.getInstance().isReady) {
            SessionManager.getInstance().isReady = false
            popToRoot()
            changeTab(TAG_HOME)
            ToastUtils.showLong(R.string.session_connect_faild)
            return true
        }
        return false
    }

    private fun checkUpdate() {
        UpdateManager.checkUpdate(ProdCode.PROD_WMT, false)
    }

    /**
     * Runs startup work in a fixed order: coupon fetching, the rating dialog decision, routing of
     * the launching intent, auto-login, and the privacy check.
     */
    private fun startActivityFinish(savedInstanceState: Bundle?) {
        val couponFetcher = CouponFetcher.instance
        // The receive-URL fetch runs on the thread pool only when coupons are enabled; the
        // latest-coupon fetch below always runs.
        if (SessionManager.getInstance().isCouponEnabled) {
            ThreadPool.getInstance().execute(ReceiveUrlFetcher(couponFetcher))
        }

        getLatestCoupon()

        val rateHolder = this.marketCommentHelper
        var needShow = false
        val savedFirstLogin = PreferenceStore.getInstance().prefs.getString("first_login_time", "")
        // Before counting, a dialog already marked as shown is un-marked once first_login_time is
        // more than 30 days from today, so the counting can start a new window.
        if (PreferenceStore.getInstance().prefs.getBoolean("has_open_dialog", false) && !TextUtils.isEmpty(savedFirstLogin)
            && DateUtils.daysBetween(savedFirstLogin, SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().time)) > 30) {
            PreferenceStore.getInstance().editor.putBoolean("has_open_dialog", false)
            PreferenceStore.getInstance().editor.commit()
        }
        // Open days are counted only while the dialog is not marked as shown.
        if (!PreferenceStore.getInstance().prefs.getBoolean("has_open_dialog", false)) {
            val recordList = ArrayList<OpenAppRecord?>()

            //保存app首次登录日期
            var first_login_date =
                PreferenceStore.getInstance().prefs.getString("first_login_time", "")
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val currentDate = sdf.format(Calendar.getInstance().time)
            // Loads the stored open-day records under the keys 4095, 3822 and "record"; a null
            // result is replaced by an empty list.
            var record =
                DepositDB.getInstance().queryHistoryValue2(
                    4095,
                    3822,
                    "record",
                ) as MutableList<OpenAppRecord?>?
            val openAppRecord = OpenAppRecord()
            openAppRecord.date = currentDate
            openAppRecord.hasOpen = true
            var hasToday = false
            if (record == null) {
                record = ArrayList<OpenAppRecord?>(5)
            }
            // First launch: stores today as first_login_time and saves a single record. needShow
            // stays false, so the dialog never appears on the first launch.
            if ("" == first_login_date) {
                val preferenceStore = PreferenceStore.getInstance()
                preferenceStore.editor.putString(
                    "first_login_time",
                    currentDate
                )
                preferenceStore.editor.commit()
                record.add(openAppRecord)
                DepositDB.getInstance().saveHistoryValue(
                    4095,
                    3822,
                    "record",
                    record
                )
            } else {
                //判断是否当天已经记录过
                for (i in record) {
                    // Keeps only records whose daysBetween value against today is below 4, and
                    // notes whether today is already recorded. For records 5, 2 and 1 days old,
                    // only the last two are kept.
                    if (DateUtils.daysBetween(i!!.date, currentDate) < 4) {
                        if (currentDate == i.date) {
                            hasToday = true
                        }
                        recordList.add(i)
                    }
                }
                // Today's record is appended once, so several launches on the same day count as
                // one day.
                if (!hasToday) {
                    recordList.add(openAppRecord)
                }
                val size = recordList.size
                var needCount = 0
                for (i in 0 until size) {
                    if (recordList.get(i)!!.hasOpen) {
                        needCount++
                    }
                }
                // The dialog is due only when exactly three kept records have hasOpen set. Every
                // record built here sets it, so the case is three distinct recent days: 2 days
                // ago, 1 day ago and today gives 3, while four days in range gives 4 and no
                // dialog.
                needShow = needCount == 3
                // Saves the trimmed list back, so days outside the window drop out of storage.
                DepositDB.getInstance().saveHistoryValue(
                    4095,
                    3822,
                    "record",
                    recordList
                )

                //判断首次登录时间是否小于当前日期，超过30天取消标识，滚动日期
                val days = DateUtils.daysBetween(first_login_date, currentDate)
                // More than 30 days after first_login_time, the window restarts: the flag is
                // cleared, today becomes the new first date, the records are emptied and the
                // dialog is suppressed for this launch.
                if (days > 30) {
                    val preferenceStore = PreferenceStore.getInstance()
                    preferenceStore.editor.putBoolean(
                        "has_open_dialog",
                        false
                    )
                    preferenceStore.editor.commit()
                    val preferenceStore1 = PreferenceStore.getInstance()
                    preferenceStore1.editor.putString(
                        "first_login_time",
                        currentDate
                    )
                    preferenceStore1.editor.commit()
                    needShow = false
                    recordList.clear()
                    DepositDB.getInstance().saveHistoryValue(
                        4095,
                        3822,
                        "record",
                        recordList
                    )
                } else {
                    // When the dialog is due, it is marked as shown, so the counting block is
                    // skipped on later launches until the 30-day reset at the top lifts the mark.
                    if (needShow) {
                        // 统一标记一下
                        val preferenceStore = PreferenceStore.getInstance()
                        preferenceStore.editor.putBoolean(
                            "has_open_dialog",
                            true
                        )
                        preferenceStore.editor.commit()
                    }
                }
            }
        }
        // Tracks event "922400100007" and shows the rating dialog at 85% of the screen width, with
        // -2 (WRAP_CONTENT) height. All three choices share the holder's clickListener.
        if (needShow) {
            AppHelper.trackUserAction("922400100007")
            val layout = (rateHolder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.check_comment, null) as LinearLayout
            rateHolder.dialog = Dialog(rateHolder.context, R.style.AlertDialogStyle)
            rateHolder.dialog.setContentView(layout)
            rateHolder.dialog.setCanceledOnTouchOutside(true)
            rateHolder.dialog.setCancelable(true)
            layout.layoutParams = FrameLayout.LayoutParams((AppConfig.screenWidth * 0.85f).toInt(), -2)
            rateHolder.dialog.show()
            val encourageView = layout.findViewById<TextView>(R.id.comment_guli)
            val suggestView = layout.findViewById<TextView>(R.id.comment_jianyi)
            val nothingView = layout.findViewById<TextView>(R.id.comment_nothing)
            encourageView.setOnClickListener(rateHolder.clickListener)
            suggestView.setOnClickListener(rateHolder.clickListener)
            nothingView.setOnClickListener(rateHolder.clickListener)
        }

        // Priority order for the launching intent: share forwarding, then a deep-link action. The
        // push payload is handled only when neither of them applies.
        if (!forward(intent) && !directWithWebParams(intent)) {
            handlePush(intent)
        }

        // On a recreated activity with no session id but a stored login user, auto-login is
        // started directly through LoginManagerHelper and recorded in both the manager and the
        // local flag.
        val loadingHelper = this.loginLoadingHelper
        val restored = savedInstanceState != null
        var autoLoginStarted = false
        if (restored) {
            val userInfo: UserInfo? = SessionManager.getInstance().userInfo
            if (userInfo?.sessionId == null) {
                val autoLoginManager = AutoLoginManager.getInstance()
                val loginUser = DepositDB.getInstance().loginUser
                if (loginUser != null) {
                    if (SkyLoginHelper.canAutoLogin()) {
                        autoLoginManager.autoLoginStarted = true
                        LoginManagerHelper.getInstance().autoLogin(AutoLoginCallback(autoLoginManager, loginUser))
                        autoLoginStarted = true
                    }
                }
            }
        }
        // When no auto-login is running, one is tried through AutoLoginManager if LoginInfoHolder
        // has data, without showing a dialog. Otherwise a non-cancellable loading dialog is shown
        // and its timeout task is posted; onSkyLoginResp cancels both.
        if (!AutoLoginManager.getInstance().autoLoginStarted && !autoLoginStarted) {
            if (!AutoLoginManager.getInstance().autoLoginStarted && LoginInfoHolder.get() != null) {
                if (SkyLoginHelper.canAutoLogin()) {
                    val autoLoginManager = AutoLoginManager.getInstance()
                    val name = LoadingHelper::class.java.name
                    autoLoginManager.autoLogin(name, null)
                }
            }
        } else {
            val dialog = LoadingDialog(loadingHelper.context, R.style.CustomProgressDialog)
            loadingHelper.dialog = dialog
            dialog.setTip("登录中,请稍候...")
            dialog.setProgressRes(R.drawable.progress_round_emnant)
            dialog.setCancelable(false)
            dialog.setOnTouchOutsideCancel(false)
            dialog.show()
            loadingHelper.handler.postDelayed(loadingHelper.timeoutTask, loadingHelper.timeoutMillis)
        }

        // The privacy check runs here only while the session is not inited; onResume covers the
        // inited case and clears that flag.
        if (!SessionManager.getInstance().inited) {
            PrivacyHelper.checkPrivacyUpdate(this)
        }
    }

    /**
     * Opens TradePlatformActivity with the "openguide" operation only when the flag is true.
     */
    private fun toOpenGuide(bl: Boolean) {
        if (bl) {
            val intent = Intent(this@IndexActivity, TradePlatformActivity::class.java)
            intent.putExtra("key_operation", "openguide")
            startActivity(intent)
        }
    }

    /**
     * Reads the ForwardType stored as a serializable extra. Only SHARE with a non-empty windCode
     * opens F5Activity and returns true; PUSH, a missing type, or an empty code return false.
     */
    private fun forward(intent: Intent): Boolean {
        val forwardType = intent.getSerializableExtra(KEY_FORWARD_TYPE) as ForwardType?

        when (forwardType) {
            ForwardType.SHARE -> {
                val windCode = intent.getStringExtra("windCode")
                if (!TextUtils.isEmpty(windCode)) {
                    val intent = Intent(this, F5Activity::class.java)
                    intent.putExtra("key_wind_code", windCode)
                    startActivity(intent)
                    return true
                }
            }
            else -> {}
        }
        return false
    }

    /**
     * Always writes a debug log line, using "null" when there is no push message, and returns if
     * both extras are empty. An operate message takes precedence over push_message.
     */
    private fun handlePush(intent: Intent) {
        val message = intent.getStringExtra("push_message")
        val operateMsg = intent.getStringExtra("OPERATE_MESSAGE")
        PushInit.writeDebugFileLog(
            " WDepositAppDelegate.handlePush - "
                    + if (message == null) "null" else message
        )
        if (TextUtils.isEmpty(message) && TextUtils.isEmpty(operateMsg)) {
            return
        }

        if (!TextUtils.isEmpty(operateMsg)) {
            WebDelegate(this, webEventHandler).onReceivedWebEvent(
                WebInjectInterface.parseOperateMap(
                    operateMsg
                )
            )
        } else {
            // push_message is parsed as JSON into PushInfo; a parse result of null or an empty
            // MsgTag ends handling.
            val pushInfo = JsonUtils.parseObject(
                message,
                PushInfo::class.java
            )
            if (pushInfo == null || TextUtils.isEmpty(pushInfo.MsgTag)) {
                return
            }
            // MsgTag is replaced by its Base64-decoded text only when decoding yields non-empty
            // text; otherwise the raw tag is dispatched.
            val isUsefulData =
                Base64Helper.decodeBase64String(pushInfo.MsgTag)
            if (!TextUtils.isEmpty(isUsefulData)) {
                pushInfo.MsgTag = isUsefulData
            }
            WebDelegate(this, webEventHandler).onReceivedWebEvent(
                WebInjectInterface.parseOperateMap(pushInfo.MsgTag)
            )
        }
    }

    /**
     * Stores the action before trying it, and clears it only after dispatch succeeds when
     * ensureConnected returns true. Otherwise it waits for onSkyLoginResp, which calls this method
     * again. A null argument also clears any pending action.
     */
    private fun directAfterLogin(actionURI: String?) {
        this.actionURI = actionURI
        if (actionURI != null) {
            if (SkyProcessor.getInstance().ensureConnected()) {
                WebDelegate(this).onReceivedWebEvent(
                    WebInjectInterface.parseOperateMap(
                        actionURI
                    )
                )
                this.actionURI = null
            }
        }
    }

    /**
     * Returns true only when a non-empty action is found and dispatched (or queued). The action
     * comes from the "action" query parameter of the intent data, or else from the authority.
     */
    private fun directWithWebParams(intent: Intent?): Boolean {
        val scheme = if (intent != null) intent.data else null

        var action: String? = ""
        if (intent != null && scheme != null) {
            action = scheme.getQueryParameter("action")
        }

        try {
            if (TextUtils.isEmpty(action)) {
                val authrity = if (scheme != null) scheme.authority else ""

                // The authority is URL-decoded twice as UTF-8: "a%2520b" becomes "a%20b" and then
                // "a b". A malformed escape throws inside the try block, and the method then
                // returns false.
                if (!TextUtils.isEmpty(authrity)) {
                    authrity.let { it?.let { it1 -> URLDecoder.decode(it1, "UTF-8") } }
                        ?.let { URLDecoder.decode(it, "UTF-8") }?.let { action = it }
                }
            }

            if (!TextUtils.isEmpty(action)) {
                directAfterLogin(action)
                return true
            }
        } catch (e: Exception) {
        }

        return false
    }

    /**
     * Once an expiry has been handled, handleExpired runs and the rest of resume is skipped.
     */
    override fun onResume() {
        super.onResume()
        if (AutoLoginManager.EXPIRED_HANDLED) {
            AutoLoginManager.handleExpired()
            return
        }
        // The unlock page opens only when the assets tab is selected, the home key was pressed,
        // and the unlock timeout has passed.
        if ((TAG_ASSETS == toolBar.getSelectedTag())
            && HomeKeyMonitor.getInstance(applicationContext).homeKeyPressed && UnlockTimeoutChecker.isTimedOut(
                this
            )
        ) {
            showUnlockPage()
        }

        val upgradeHelper = this.upgradeHelper
        if (!upgradeHelper.queried) {
            upgradeHelper.queried = true
            UpgradeNotifier.instance.queryUpgradeInfo(SessionManager.client, upgradeHelper.callback)
        }

        HomeKeyMonitor.getInstance(applicationContext).onResume()

        // inited is consumed once here: the coupon is fetched again, both confirmation values are
        // reset to -1 with a synchronous commit (the true argument), and the privacy check runs
        // again.
        if (SessionManager.getInstance().inited) {
            SessionManager.getInstance().inited = false

            getLatestCoupon()

            SPUtils.getInstance("file_appinfo").put("confirmed_privacy", -1F, true)
            SPUtils.getInstance("file_appinfo").put("confirmed_user_agreement", -1F, true)
            PrivacyHelper.checkPrivacyUpdate(this)
        }

        // One-shot flag after auto-login initialises. The web fragments are refreshed 150 ms later
        // on the main looper, while the flag is cleared at once so later resumes skip it.
        if (AutoLoginManager.INITIALIZED) {
            Handler(Looper.getMainLooper()).postDelayed({ refreshWebFragment() }, 150)
            AutoLoginManager.INITIALIZED = false
        }
    }

    fun getLatestCoupon() {
        val couponHelper = this.couponHelper
        CouponFetcher.instance.fetchCoupon(LatestCouponTask(couponHelper))
    }

    /**
     * Does nothing once logged out. Lock levels 8, 16 and 18 open the trade password, gesture and
     * fingerprint unlock screens respectively; any other level opens nothing.
     */
    private fun showUnlockPage() {
        if (SessionManager.getInstance().isLoggedOut) return

        // opens the given unlock activity
        val start: (Class<*>) -> Unit = { target -> startActivity(Intent(this, target)) }
        when (TradeAccountStatus.getLockLevel()) {
            8 -> {
                LogHelper2.log("TradePwd unlock")
                start.invoke(TradePwdUnlockActivity::class.java)
            }
            16 -> {
                LogHelper2.log("Gesture unlock")
                start.invoke(GesturePwdUnLockActivity::class.java)
            }
            18 -> {
                LogHelper2.log("Fingerprint unlock")
                start.invoke(FingerprintUnlockActivity::class.java)
            }
            else -> {}
        }

    }

    /**
     * A re-login request (KEY_GESTURE_PWD_RE_LOGIN) or a logged-out session cancels any coupon
     * result dialog still showing.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        val loginWithTradePwd = intent.getBooleanExtra(KEY_GESTURE_PWD_RE_LOGIN, false)
        val loginWithGesturePwd = SessionManager.getInstance().isLoggedOut
        if (loginWithTradePwd || loginWithGesturePwd) {
            val couponHelper = this.couponHelper
            val couponDialog = couponHelper.resultDialog
            if (couponDialog != null && couponDialog.isShowing) {
                couponHelper.resultDialog.cancel()
            }
        }
        // Handled in order: session flag, tab switch, share forwarding, push with a "refresh"
        // extra added first, open guide. The login screen launches last, and only for the re-login
        // extra.
        checkSessionTimeout()
        switchTab(intent)
        forward(intent)
        intent.putExtra("refresh", true)
        handlePush(intent)
        toOpenGuide(intent.getBooleanExtra("KEY_USER_LOGIN_TO_OPEN_GUIDE", false))

        if (loginWithTradePwd) {
            LoginManagerHelper.getInstance().launchLogin(this, LoginArgs())
        }
    }

    // 主动切换底部tab
    fun switchTab(intent: Intent) {

        val tabCodeStr: String? = intent.getStringExtra("action")
        if (TextUtils.isEmpty(tabCodeStr)) return


        if ("0" == tabCodeStr) {
            changeTab(TAG_HOME)
        } else {
            var code = 0
            try {
                code = if (tabCodeStr!!.startsWith("0x") || tabCodeStr.startsWith("0X")) {
                    tabCodeStr.substring(2).toInt(16)
                } else {
                    tabCodeStr.toInt()
                }
            } catch (e: Exception) {
            }

            changeTab(code)
        }
    }

    /**
     * For each added fragment, a PluginWebFragment reloads its web view. A TopTabFragment with
     * both fragments and link URLs shows its tabs when SkyProcessor is ready and hides them
     * otherwise.
     */
    fun refreshWebFragment() {
        if (CommonUtil2.isNotEmpty(reloadListFragments)) {
            for (mutableFragment in reloadListFragments) {
                if (mutableFragment is PluginWebFragment) {
                    mutableFragment.shellWebView.reload()
                } else if (mutableFragment is TopTabFragment) {
                    if (CommonUtil2.isNotEmpty(mutableFragment.fragments) && CommonUtil2.isNotEmpty(mutableFragment.linkUrls)) {
                        if (SkyProcessor.isReady) {
                            mutableFragment.showTabs()
                        } else {
                            mutableFragment.hideTabs()
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks for RECORD_AUDIO and MODIFY_AUDIO_SETTINGS in two stages: an explanatory dialog through
     * AppHelper, then the PermissionUtils2 request when the first stage reports OK. A refusal at
     * the first stage shows the rationale toast.
     */
    private fun showIatDialog() {
        val permissions =
            arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS)
        AppHelper.requestPermissionsWithDialog(this, permissions, AppContext.getString(R.string.permission_mic_alert_tip) + AppContext.getString(
            R.string.permission_allow_alert_tip_alice_msg), object : PermissionCallback {
            override fun permissionOK(isPermissionOK: Boolean) {
                if (isPermissionOK) {
                    PermissionUtils2.requestPermissions(this, permissions, resources.getString(R.string.permission_rationale_microphone), resources.getString(R.string.permission_rationale_microphone), object : PermissionUtils2.Callback2 {
                        override fun onAccepted() {}
                        override fun onDenied(permission: String?) {
                            CommonUtil2.showToastInternal(resources.getString(R.string.permission_rationale_microphone), -1, 0)
                        }

                        override fun onGranted() {
                            CommonUtil2.showToastInternal(resources.getString(R.string.permission_rationale_microphone), -1, 0)
                        }
                    })
                } else {
                    CommonUtil2.showToastInternal(resources.getString(R.string.permission_rationale_microphone), -1, 0)
                }
            }
        })
    }

    /**
     * EventBus delivery is bound to the visible period. Sticky events posted while the activity is
     * stopped are delivered when onStart registers again, which is why the handlers remove them
     * once handled.
     */
    public override fun onStart() {
        super.onStart()
        EventBusHelper.register(this)
    }

    public override fun onStop() {
        super.onStop()
        EventBusHelper.unregister(this)
    }

    /**
     * Cancels the dialogs, dismisses the loading dialog and resets the player before
     * super.onDestroy. If a floating player instance exists, HomeStartupTask is run on the UI
     * thread.
     */
    override fun onDestroy() {
        val marketCommentDialog = marketCommentHelper.dialog
        if (marketCommentDialog != null && marketCommentDialog.isShowing) {
            marketCommentDialog.cancel()
        }

        val couponDialog = couponHelper.resultDialog
        if (couponDialog != null && couponDialog.isShowing) {
            couponDialog.cancel()
        }

        loginLoadingHelper.dismissDialog()

        val playerController = PlayerManager.SingletonHolder.instance.playerController
        playerController?.reset()

        if (FloatingPlayerManager.hasInstance()) {
            ThreadUtils.runOnUiThread(HomeStartupTask.instance)
        }

        super.onDestroy()
    }

    /**
     * Assigns bar tags in two passes. Every isDefault==1 entry gets tag 0, and the remaining
     * entries get 1, 2, … in list order: [A, B default, C] gives B=0, A=1, C=2. With no default,
     * tagIndex starts at -1, so the first entry gets 0. Several defaults all map to 0, and
     * tabNavCodeMap[0] keeps the last one.
     */
    private fun initMap(pageNavList: List<PageNav>?) {
        navcodeTabMap.clear()
        tabNavCodeMap.clear()
        var realpostion = 0
        var tagIndex = -1
        var i = 0
        while (i < CommonUtil2.sizeOrZero(pageNavList)) {
            val pageNav: PageNav = CommonUtil2.getOrNull(
                pageNavList,
                i
            )!!
            if (pageNav.isDefault == 1) {
                navcodeTabMap[pageNav.naviCode] = realpostion
                tabNavCodeMap[realpostion] = pageNav.naviCode
                tagIndex = 0
            }
            i++
        }
        var i1 = 0
        while (i1 < CommonUtil2.sizeOrZero(pageNavList)) {
            val pageNav: PageNav = CommonUtil2.getOrNull(
                pageNavList,
                i1
            )!!
            if (pageNav.isDefault != 1) {
                tagIndex++
                navcodeTabMap[pageNav.naviCode] = tagIndex
                tabNavCodeMap[tagIndex] = pageNav.naviCode
            }
            i1++
        }
    }

    /**
     * Only the first entry with targetType 4 has its link and name overwritten with the fixed chat
     * page values.
     */
    private fun initToolBarByNetwork(pageNavList: List<PageNav>) {
        for (pageNav in pageNavList) {
            if (pageNav.targetType == 4) {
                pageNav.navLinkUrl = "account.html#/chat?hideLoginBackIcon=true"
                pageNav.navName = "小万"
                break
            }
        }

        // An empty list leaves the bar empty, since the observer has already cleared it.
        if (CommonUtil2.isNotEmpty(pageNavList)) {
            initMap(pageNavList)
            val imageList: MutableList<String> =
                ArrayList<String>()
            val imageFocusList: MutableList<String> =
                ArrayList<String>()
            val bgNormalListInt: MutableList<Int> =
                ArrayList<Int>()
            val bgSelectedListInt: MutableList<Int> =
                ArrayList<Int>()
            val nameList: MutableList<String> = ArrayList<String>()
            val tagList: MutableList<Int> = ArrayList<Int>()
            val navCodeList: MutableList<String?> =
                ArrayList()
            var defaultCode = ""
            var i = 0
            // Builds one fragment and one icon set per entry. An entry without navLinkUrl gets
            // neither, so bgNormal stays 0 and the entry is left out of the bar.
            while (i < CommonUtil2.sizeOrZero(pageNavList)) {
                var bgNormal = 0
                var bgSelected = 0
                val pageNav: PageNav = CommonUtil2.getOrNull(
                    pageNavList,
                    i
                )!!
                if (pageNav.isDefault == 1) {
                    defaultCode = pageNav.naviCode ?: ""
                }
                if (!TextUtils.isEmpty(pageNav.navLinkUrl)) {
                    val linkUrl = pageNav.navLinkUrl
                    var tabNavName: String? = ""
                    if (!TextUtils.isEmpty(pageNav.navName)) tabNavName = pageNav.navName
                    // targetType 3 makes a TopTabFragment with market icons. Any other type makes
                    // a PluginWebFragment: type 4 gets ISALICEMODEL set and ai_bottom_menu for
                    // both states, and the others get the account icons.
                    if (pageNav.targetType != 3) {
                        var tabFragment: BaseFragment
                        if (pageNav.targetType == 4) {
                            // 小万AI账户
                            val bundle = Bundle()
                            bundle.putString("PLUGIN_NAME", linkUrl)
                            bundle.putString("NAV_BAR_NAME", tabNavName)
                            bundle.putBoolean("ISALICEMODEL", true)

                            tabFragment = PluginWebFragment()
                            tabFragment.setArguments(bundle)
                        } else {
                            tabFragment = PluginWebFragment.newInstance(linkUrl!!, tabNavName!!)
                        }
                        fragmentMap[pageNav.naviCode] = tabFragment
                        bgSelected = R.drawable.ai_bottom_menu
                        bgNormal =
                            if (pageNav.targetType == 4) R.drawable.ai_bottom_menu else R.drawable.tab_account_grey
                        if (pageNav.targetType != 4) {
                            bgSelected = R.drawable.tab_account
                        }
                    } else {
                        val tabFragment =
                            TopTabFragment()
                        fragmentMap.put(pageNav.naviCode, tabFragment)
                        bgNormal = R.drawable.tab_market_grey
                        bgSelected = R.drawable.tab_market
                    }
                }
                // Each accepted entry adds exactly one item to every list, keeping names, icons,
                // backgrounds, tags and codes aligned by index. A code missing from navcodeTabMap
                // falls back to tag 0.
                if (bgNormal != 0 && bgSelected != 0) {
                    bgNormalListInt.add(bgNormal)
                    bgSelectedListInt.add(bgSelected)

                    navCodeList.add(pageNav.naviCode)
                    imageList.add(if (TextUtils.isEmpty(pageNav.navGreyIconUrl)) "" else pageNav.navGreyIconUrl!!)
                    imageFocusList.add(if (TextUtils.isEmpty(pageNav.navIconUrl)) "" else pageNav.navIconUrl!!)
                    nameList.add(if (TextUtils.isEmpty(pageNav.navName)) "" else pageNav.navName!!)
                    if (!TextUtils.isEmpty(pageNav.naviCode) && navcodeTabMap[pageNav.naviCode] != null) {
                        tagList.add(navcodeTabMap[pageNav.naviCode]!!)
                    } else {
                        tagList.add(0)
                    }
                }
                i++
            }

            toolBar.setFocusColor(Color.parseColor("#131313"), Color.parseColor("#8B8B8B"), 1)
            LogHelper2.logTagged("Log", TAG, "nameList " + nameList.size)
            LogHelper2.logTagged("Log", TAG, "imageList " + imageList.size)
            LogHelper2.logTagged("Log", TAG, "imageFocusList " + imageFocusList.size)
            // Passes this activity as the touch listener, so tab presses arrive in mainTouchEvent.
            toolBar.addItemWithUrl(nameList, imageList, imageFocusList, bgNormalListInt, bgSelectedListInt, tagList, this@IndexActivity)
            toolBar.setBG(R.drawable.tabbar_normal_background)

            // Selects the default code when there is one. Otherwise it selects the first listed
            // code that has a fragment; changeTab2 still ignores codes missing from navcodeTabMap.
            if (!TextUtils.isEmpty(defaultCode) && CommonUtil2.isNotEmpty(
                    navCodeList
                )
            ) {
                changeTab2(defaultCode)
            } else if (!TextUtils.isEmpty(
                    CommonUtil2.getOrNull(
                        navCodeList,
                        0
                    )
                ) && fragmentMap[CommonUtil2.getOrNull(
                    navCodeList,
                    0
                )] != null
            ) {
                changeTab2(navCodeList[0]!!)
            }
        }
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_SAVED_TAB_INDEX, currentTab)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        LogHelper2.log("WDDELEGARE..restoreInstance>>>>")
    }

    /**
     * Expects each tab view to carry a numeric tag under TAB_TAG_KEY. Touching the already
     * selected tab, or a tag with no code, changes nothing.
     */
    override fun mainTouchEvent(v: View, event: MotionEvent) {
        val temptag = v.getTag(UIToolBarView2.TAB_TAG_KEY).toString().toInt()
        if (temptag != toolBar.getSelectedTag()) {
            val tempNavCode = tabNavCodeMap[temptag]
            if (tempNavCode != null) {
                changeTab2(tempNavCode)
            }
        }
    }

    /**
     * Cancels the pending loading timeout and dismisses the dialog, then retries any deep-link
     * action left waiting by directAfterLogin.
     */
    override fun onSkyLoginResp(result: Int) {
        super.onSkyLoginResp(result)

        val loadingHelper = this.loginLoadingHelper
        loadingHelper.handler.removeCallbacks(loadingHelper.timeoutTask)
        loadingHelper.dismissDialog()

        directAfterLogin(actionURI)

        WLog2.log(BaseApplication.getInstance(), WLog2.LogLevel.M_INFO, "main", "onSkyLoginResp.")
    }

    /**
     * Compares by identity (===), so a separate instance of the same fragment class does not count
     * as added.
     */
    fun isEqual(fragment: Fragment): Boolean {
        for (i in listFragments) {
            if (fragment === i) {
                return true
            }
        }
        return false
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        val selectedIndex = toolBar.getSelectedIndex()
        val selectedTag = toolBar.getSelectedTag()

        // Request 5811 triggers doPurchase only when it returns RESULT_OK.
        if (5811 == requestCode && resultCode == RESULT_OK) {
            webEventHandler?.doPurchase()
        }

        // A tab page's login (WebDelegate, request 13537) answers through the shown tab's fragment.
        if (WebDelegate.RESULT_WEB_LOGIN == requestCode) {
            getFragment()?.onActivityResult(requestCode, resultCode, data)
        }

        // The floating player attaches only on API 23 and later, and only when overlay drawing is
        // now allowed.
        if (requestCode == WebDelegate.RESULT_SHOW_FLOATING_PLAYER && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                FloatingPlayerManager.getInstance().attachView()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    public override fun onExit() {
        super.onExit()
        SkyProcessor.getInstance().terminatePlugins()
    }

    /**
     * On key-down of Back or Escape, an open custom keyboard is closed and false is returned
     * without calling super, so that key press does not reach the activity's default back
     * handling.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if ((event.keyCode == KeyEvent.KEYCODE_BACK || event.keyCode == KeyEvent.KEYCODE_ESCAPE) && event.action == KeyEvent.ACTION_DOWN) {
            if (UIKeyBoard.getKeyBoard().isShownKeyBorad) {
                UIKeyBoard.getKeyBoard().closeMyKeyBoard()
                return false
            }
        }

        return super.dispatchKeyEvent(event)
    }

    // 显示tab子页面
    override fun showFragments(targetFragment: BaseFragment, navCode: String) {
        val tag = targetFragment.javaClass.simpleName + navCode
        val fragMgr: FragmentManager = this.mFragMgr
        val ft: FragmentTransaction = fragMgr.beginTransaction()
        var fragment = targetFragment
        if (isEqual(targetFragment)) {
            if (getFragment() != null) {
                ft.hide(getFragment())
            }
            ft.show(targetFragment)
        } else {
            if (getFragment() != null) {
                ft.hide(getFragment())
            }
            val fTemp =
                mFragMgr.findFragmentByTag(tag) as BaseFragment?
            if (fTemp != null) {
                ft.show(fTemp)
                fragment = fTemp
            } else {
                ft.add(
                    R.id.main_body,
                    targetFragment, tag
                )
                listFragments.add(targetFragment)
                reloadListFragments.add(targetFragment)
            }
        }
        ft.commit()
        setFragment(fragment)
    }

    /**
     * Requires the code in both fragmentMap and navcodeTabMap. The privacy-index flag is set true
     * only when the selected tag is TAG_ASSETS (7).
     */
    fun changeTab2(navCode: String) {
        if (fragmentMap[navCode] != null && navcodeTabMap[navCode] != null) {
            toolBar.setSelectedIndexByTag(
                navcodeTabMap[navCode]!!
            )
            setIsPrivacyIndex(navcodeTabMap[navCode] == TAG_ASSETS)
            showFragments(fragmentMap[navCode]!!, navCode)
        }
    }

    /**
     * Sticky main-thread subscriber that receives any event type and dispatches by class. GrayDTO,
     * BottomTabEvent and BottomTabShowEvent are removed from the sticky store after handling, so
     * they are not delivered again on the next registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: Any?) {
        if (event == null) return

        if (event is GrayDTO) {
            if (event.messageBody != null) {
                if (event.messageBody?.status == 1) {
                    showMourningStyle()
                }
            }
            EventBus.getDefault().removeStickyEvent(event)
        } else if (event is ActiveTabEvent) {
            if (navcodeTabMap[event.navcode] != null) changeTab2(event.navcode)
        } else if (event is BottomTabEvent) {
            // The refresh source is chosen in order: the in-memory TabViewModel.bottomTabs, then
            // the stored "savebottomtab_value" JSON, then defaultBottomJson when the stored value
            // is empty or missing. Setting bottomTabData triggers the observer in onCreate, which
            // rebuilds the bar.
            if (event.isRefresh) {
                val viewModel = this.viewModel
                if (CommonUtil2.isNotEmpty(TabViewModel.bottomTabs)) {
                    LogHelper2.logTagged("Log", "BottomTabRequester", "取内存缓存: " + TabViewModel.bottomTabs)
                    viewModel.bottomTabData.value = TabViewModel.bottomTabs
                } else if (PreferenceStore.getInstance().prefs.contains("savebottomtab_value")) {
                    val preferenceStore = PreferenceStore.getInstance()
                    val defaultTabJson = viewModel.defaultBottomJson
                    val bottomTabJson = preferenceStore.prefs.getString("savebottomtab_value", defaultTabJson)
                    if (!TextUtils.isEmpty(bottomTabJson)) {
                        LogHelper2.logTagged("Log", "BottomTabRequester", "取sp缓存: " + bottomTabJson)
                        viewModel.bottomTabData.value = viewModel.requester.parseNavList(bottomTabJson, true)
                    } else {
                        LogHelper2.logTagged("Log", "BottomTabRequester", "取默认缓存")
                        viewModel.bottomTabData.value = viewModel.requester.parseNavList(viewModel.defaultBottomJson, true)
                    }
                } else {
                    LogHelper2.logTagged("Log", "BottomTabRequester", "取默认缓存")
                    viewModel.bottomTabData.value = viewModel.requester.parseNavList(viewModel.defaultBottomJson, true)
                }
            }
            EventBus.getDefault().removeStickyEvent(event)
        } else if (event is BottomTabShowEvent) {
            if (event.isShow) {
                toolBar.visibility = View.VISIBLE
            } else {
                toolBar.visibility = View.GONE
            }
            EventBus.getDefault().removeStickyEvent(event)
        } else if (event is StopAllWebAIVoiceEvent) {
            notifyAllWebViewFragments(event)
        }
    }

    /**
     * Draws the whole window on a hardware layer through GrayFilter.paint; any failure is only
     * printed.
     */
    private fun showMourningStyle() {
        try {
            val decorView = window.decorView
            try {
                decorView.setLayerType(View.LAYER_TYPE_HARDWARE, GrayFilter.paint)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only fragmentMap values that are WebChatFragment instances and currently added receive the
     * audioDidStop script, and only when stopAll is set.
     */
    private fun notifyAllWebViewFragments(event: StopAllWebAIVoiceEvent) {
        for ((key, value) in fragmentMap) {
            if (value is WebChatFragment) {
                val fragment = value as WebChatFragment
                if (fragment.isAdded) {
                    if (event.stopAll) {
                        fragment.loadScript("javascript:window.audioDidStop('')")
                    }
                }
            }
        }
    }

    companion object {
        const val KEY_FORWARD_TYPE = "ForwardType"
        const val KEY_GESTURE_PWD_RE_LOGIN = "key_gesture_pwd_re_login"
        const val KEY_JUMP_TAB = "jump_tab"
        /**
         * Tab tags used by the bar: 0 is the home tag, and 7 is the assets tag, which is neither
         * restored after recreation nor left behind without the unlock check in onResume.
         */
        const val TAG_HOME = 0
        const val TAG_ASSETS = 7

        /**
         * Static flag written by changeTab2 and read through isIsPrivacyIndex, so it reflects the
         * last tab chosen in any instance.
         */
        private var isPrivacyIndex = false

        @JvmStatic
        fun isIsPrivacyIndex(): Boolean {
            return isPrivacyIndex
        }


        private fun setIsPrivacyIndex(isPrivacyIndex: Boolean) {
            Companion.isPrivacyIndex = isPrivacyIndex
        }

        /**
         * Static maps shared by every instance and rebuilt by initMap on each tab list. Tab
         * lookups before the first list arrives find nothing.
         */
        @JvmField
        var navcodeTabMap: MutableMap<String?, Int?> = HashMap()

        @JvmField
        var tabNavCodeMap: MutableMap<Int?, String?> = HashMap()

        /**
         * Sets isReady before launching with CLEAR_TOP and NEW_TASK. Whichever of onCreate or
         * onNewIntent then runs calls checkSessionTimeout, which consumes the flag.
         */
        @JvmStatic
        fun startActivity(context: Context, ready: Boolean) {
            val intent = Intent(context, IndexActivity::class.java)
            SessionManager.getInstance().isReady = ready
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    /**
     * forward acts only on SHARE; PUSH falls through to return false.
     */
    enum class ForwardType {
        PUSH,
        SHARE
    }
}
