/*
 * Bridges requests from web pages into native app behaviour. Most overrides of the BaseWebDelegate
 * hooks turn a page request into one of these: an Activity launch, a call on the shared
 * PlayerManager or trade keyboard, a CommDao row change, or a pass-through to the optional
 * IWebShellHandler. Results go back to the page as "javascript:" URLs. Player events queue them as
 * SHOW_LOAD_URL messages through sendMessage. Login and bank-card scans store the page's callback
 * name in requestSession under their request code, so handleWebResult can find it when the
 * activity result arrives. Player listeners live on the PlayerManager singleton until
 * removePlayerEventListener detaches them.
 */
package wind.deposit.bussiness.dradebex

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.callback3.ResultCallback
import app.chat.primarymenu.SendButtonStateUpdater
import app.common.util.AppHelper
import app.config.BaseConfig
import app.login.ui.LoginArgs
import app.message.notice.MessageHelper
import app.message.notice.MessageInfoCallback
import app.message.request.GetNoticeInfoRequest
import app.password.ErrorMessageRunnable
import app.permission.PermissionHelper
import app.player.FloatingPlayerManager
import app.player.PlayerManager
import app.session2.SessionManager
import app.trade.TradePlatformManager
import app.trade.request2.TradeResultListener
import app.webplugin.loader.BasePluginLoadListener
import app.webplugin.loader.PluginFileManager
import app.webplugin.loader.PluginLoader
import app.launch.AppLifecycleManager
import base.RootWindActivity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.zxing.client.android.CaptureActivity
import com.selmetix.db.CommDao
import com.selmetix.init.component.BaseApplication
import com.selmetix.log.log1.LogHelper
import com.selmetix.log.log2.WLog2
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.SkyInitApi
import app.support.AppContext
import app.support.ClickGuard
import app.support.PreferenceStore
import app.util.handler.RunnableQueue
import h.m.u.permission.PermissionManager
import app.sky2.ValueHolder
import h.m.s.util.CommonUtil2
import androidx.core.app.NotificationManagerCompat
import feedback.FeedbackMailer
import app.core.SafeHandler
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import jsbridge.handlers.ImageSourceSheetCallback
import jsbridge.handlers.CardScanTask
import jsbridge.handlers.IdCardResultHandler
import jsbridge.handlers.ScanStrategyLoader
import media.ImageSaver
import org.greenrobot.eventbus.EventBus
import player.callback.FloatClickListener
import player.callback.PlayerCallback
import playlist.Playlist
import task.runners.ClearFloatingPlayerRunnable
import task.runners.OpenFloatPlayerRunnable
import task.runners.ResumePlayerRunnable
import task.runners.StopPlayerRunnable
import tv.danmaku.ijk.media.player.IMediaPlayer
import app.util.AppUtils2
import wind.deposit.R
import wind.deposit.alicechat.AliceImChatInputMenu
import wind.deposit.alicechat.AliceImChatPrimaryMenu
import wind.deposit.bussiness.assets.assets.activity.AssetsWebActivity
import wind.deposit.bussiness.assets.assets.activity.IncomeDetailsActivity
import wind.deposit.bussiness.assets.assets.activity.UserIncomeDetailActivity
import wind.deposit.bussiness.f5.F5Activity
import wind.deposit.bussiness.fm.network.Program
import wind.deposit.bussiness.interconnect.account.activity.FindTradePwdActivity
import wind.deposit.bussiness.interconnect.login.activity.LoginActivity
import wind.deposit.bussiness.interconnect.login.activity.PreOpenAccountActivity
import wind.deposit.bussiness.interconnect.login.manage.LoginManagerHelper
import wind.deposit.bussiness.interconnect.more.MoreProductActivity
import wind.deposit.bussiness.message.activity.MessageHomeActivity
import wind.deposit.bussiness.message.model.RespMessageInfo
import wind.deposit.bussiness.product.model.CommonWebStorage
import wind.deposit.bussiness.product.view.swipeloadlayout.SwipeToLoadLayout
import wind.deposit.bussiness.recommend.activity.WebViewActivity
import wind.deposit.bussiness.recommend.webshell.model.ShareConfig
import wind.deposit.bussiness.recommend.webshell.model.ShareContent
import wind.deposit.bussiness.recommend.webshell.model.ShareEntity
import wind.deposit.bussiness.dradebex.share.Base64Helper
import wind.deposit.bussiness.dradebex.share.PackageManagerUtil
import wind.deposit.bussiness.dradebex.share.RegexUtil
import wind.deposit.bussiness.dradebex.share.ShareHelper
import wind.deposit.bussiness.dradebex.view.BaseWebActivity
import wind.deposit.common.manager.TradePwdKeyboardManager
import wind.deposit.home.IndexActivity
import wind.deposit.home.model.StopAllWebAIVoiceEvent
import wind.deposit.windtrade.tradeplatform.activity.TradeDetailActivity
import wind.deposit.windtrade.tradeplatform.activity.TradePlatformActivity
import wind.logging.LogHelper2

/**
 * Every constructor casts the context to RootWindActivity for the ShareHelper, so this delegate
 * can only be built from such an activity; chat-menu methods act only once a menu has been given
 * through the three-argument constructor or setChatInputMenu.
 */
open class WebDelegate : BaseWebDelegate {
    /**
     * Set only by the four-argument constructor; the shorter constructors chain into it with null.
     */
    @JvmField
    var url: String? = null
    @JvmField
    var callback: String? = null
    @JvmField
    var operate: String? = null
    @JvmField
    var jsCallBack: String? = null
    @JvmField
    var title: String? = null
    @JvmField
    var logourl: String? = null
    @JvmField
    var description: String? = null
    /**
     * Created once in addPlayerEventListener and reused, so removePlayerEventListener can detach
     * the same instance it registered.
     */
    private var playerCallback: PlayerCallback? = null
    /**
     * Created once in addFloatEventListener; removal matches it by identity in the manager's
     * info-listener list.
     */
    private var floatCallback: FloatClickListener? = null
    /**
     * Optional host screen; many UI hooks below forward to it and do nothing when it is null.
     */
    @JvmField
    var handleEvent: IWebShellHandler? = null
    /**
     * Built on the first sendMessage call and reused for every later message.
     */
    private var activityHandlerListener: SafeHandler.MessageListener? = null

    /**
     * Rebuilt by each constructor in the chain, so the helper made by the outermost constructor is
     * the one kept; setPresenterWebView keeps its web view current.
     */
    private var mShareHelper: ShareHelper? = null
    /**
     * Stays null unless supplied, in which case setAnswerStatus, setSendMessageEnable,
     * showAddFileButton and showNativeBottom have nothing to act on.
     */
    private var chatInputMenu: AliceImChatInputMenu? = null

    /**
     * Chains to the handler constructor with a null handler, which chains on to the four-argument
     * constructor with a null url.
     */
    constructor(context: Context) : this(context, null) {
        mShareHelper = ShareHelper(context as RootWindActivity, this.presenterWebView)
    }

    /**
     * Passes null as the url, so the page address must come from elsewhere in the base delegate.
     */
    constructor(context: Context, handleEvent: IWebShellHandler?) : this(context, null, handleEvent) {
        mShareHelper = ShareHelper(context as RootWindActivity, this.presenterWebView)
    }

    /**
     * The menu is stored only after the chained constructor has finished, so addFloatEventListener
     * has already run by then without a menu.
     */
    constructor(context: Context, handleEvent: IWebShellHandler?, menu: AliceImChatInputMenu?) : this(context, null, handleEvent) {
        mShareHelper = ShareHelper(context as RootWindActivity, this.presenterWebView)
        this.chatInputMenu = menu
    }

    /**
     * The constructor every other one ends in: it stores the context, url and handler, then
     * registers the floating-window click listener straight away, before any player listener
     * exists.
     */
    constructor(context: Context, url: String?, handleEvent: IWebShellHandler?) : super(context) {
        this.mContext = context
        this.url = url
        this.handleEvent = handleEvent
        mShareHelper = ShareHelper(context as RootWindActivity, this.presenterWebView)
        addFloatEventListener()
    }

    /**
     * The ShareHelper captured the web view at construction time, so it must be updated here or
     * shares would target the old view.
     */
    override fun setPresenterWebView(presenterWebView: PresenterWebView?) {
        super.setPresenterWebView(presenterWebView)
        mShareHelper?.mWebView = presenterWebView
    }

    /**
     * On a floating-window click, any web voice playback is stopped first. After that the page is
     * notified only when this delegate's activity is the current one and the app is in the
     * foreground. The page function named by the current program's onFloatClickName receives the
     * program JSON as a single-quoted string. For example, name "openFm" gives
     * "javascript:openFm('{...}');".
     */
    override fun addFloatEventListener() {
        super.addFloatEventListener()
        if (floatCallback == null) {
            floatCallback = object : FloatClickListener {
                override fun onFloatClick() {
                    EventBus.getDefault().post(StopAllWebAIVoiceEvent())
                    if (mContext === BaseApplication.getInstance().currentActivity &&
                        !isApplicationBroughtToBackground()
                    ) {
                        val program = PlayerManager.SingletonHolder.instance.getCurrentProgram()
                        if (program != null && program.onFloatClickName != null) {
                            val callbackJs = Message.obtain()
                            callbackJs.what = SHOW_LOAD_URL
                            callbackJs.obj = "javascript:" + program.onFloatClickName + "('" + JSON.toJSONString(program) + "');"
                            sendMessage(callbackJs)
                        }
                    }
                }
            }
        }
        // 注册悬浮窗点击监听，避免重复添加
        val playerManager = PlayerManager.SingletonHolder.instance
        val listener = floatCallback
        // infoListeners is shared with the player manager, so it is created and changed only under
        // the manager's lock; the contains check stops repeated calls from adding this delegate's
        // listener twice.
        synchronized(playerManager.lock) {
            if (playerManager.infoListeners == null) {
                playerManager.infoListeners = ArrayList()
            }
            if (!playerManager.infoListeners.contains(listener)) {
                playerManager.infoListeners.add(listener)
            }
        }
    }

    /**
     * Asks ActivityManager for the single top task and compares its top activity's package with
     * this app's. An empty task list counts as foreground, so the float-click callback still runs
     * in that case.
     */
    private fun isApplicationBroughtToBackground(): Boolean {
        val am = mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val tasks = am.getRunningTasks(1)
        return if (!tasks.isEmpty()) {
            val topActivity = tasks[0].topActivity
            topActivity!!.packageName != mContext.packageName
        } else false
    }

    /**
     * 添加播放器相关的监听
     */
    override fun addPlayerEventListener() {
        // Every callback forwards to the page only while this delegate's context is the current
        // activity, so background web screens stay silent. The page receives calls to fixed global
        // functions (onError, onComplete, onExit, onPause, onPlay, onPlaying) through sendMessage.
        super.addPlayerEventListener()
        if (playerCallback == null) {
            playerCallback = object : PlayerCallback {
                override fun onError() {
                    if (mContext === BaseApplication.getInstance().currentActivity) {
                        val callbackJs = Message.obtain()
                        callbackJs.what = SHOW_LOAD_URL
                        callbackJs.obj = "javascript:onError();"
                        sendMessage(callbackJs)
                    }
                }

                override fun onComplete() {
                    if (mContext === BaseApplication.getInstance().currentActivity) {
                        val callbackJs = Message.obtain()
                        callbackJs.what = SHOW_LOAD_URL
                        callbackJs.obj = "javascript:onComplete();"
                        sendMessage(callbackJs)
                    }
                }

                override fun onExit() {
                    if (mContext === BaseApplication.getInstance().currentActivity) {
                        val callbackJs = Message.obtain()
                        callbackJs.what = SHOW_LOAD_URL
                        callbackJs.obj = "javascript:onExit();"
                        sendMessage(callbackJs)
                    }
                }

                override fun onPause() {
                    if (mContext === BaseApplication.getInstance().currentActivity) {
                        val callbackJs = Message.obtain()
                        callbackJs.what = SHOW_LOAD_URL
                        callbackJs.obj = "javascript:onPause();"
                        sendMessage(callbackJs)
                    }
                }

                override fun onPlay() {
                    if (mContext === BaseApplication.getInstance().currentActivity) {
                        val callbackJs = Message.obtain()
                        callbackJs.what = SHOW_LOAD_URL
                        val playerManager = PlayerManager.SingletonHolder.instance
                        // The program id goes in unquoted, or the literal -1 when nothing is
                        // loaded. For example, id 42 gives "javascript:onPlay(42);".
                        callbackJs.obj = "javascript:onPlay(" + (if (playerManager.getCurrentProgram() != null
                        ) playerManager.getCurrentProgram().id else "-1") + ");"
                        sendMessage(callbackJs)
                    }
                }

                // Preparation is reported to the page with the same onPlay call as a real play
                // start, so the page cannot tell the two apart.
                override fun onPrepared(mp: IMediaPlayer) {
                    if (mContext === BaseApplication.getInstance().currentActivity) {
                        val callbackJs = Message.obtain()
                        callbackJs.what = SHOW_LOAD_URL
                        val playerManager = PlayerManager.SingletonHolder.instance
                        callbackJs.obj = "javascript:onPlay(" + (if (playerManager.getCurrentProgram() != null
                        ) playerManager.getCurrentProgram().id else "-1") + ");"
                        sendMessage(callbackJs)
                    }
                }

                override fun onSeek(mp: IMediaPlayer, time: Long, duration: Long) {
                    if (mContext === BaseApplication.getInstance().currentActivity) {
                        val callbackJs = Message.obtain()
                        callbackJs.what = SHOW_LOAD_URL
                        // Long division turns milliseconds into whole seconds. For example, time
                        // 65500 and duration 180000 give "javascript:onPlaying(65,180);".
                        callbackJs.obj = "javascript:onPlaying(" + time / 1000 + "," + duration / 1000 + ");"
                        sendMessage(callbackJs)
                    }
                }

                fun onFloatClick() {

                }

                // Buffering progress is not passed on to the page.
                override fun onCacheUpdate(percent: Long) {

                }

                // The flag goes in as a bare boolean, giving "javascript:onComplete(true);" or
                // "javascript:onComplete(false);".
                override fun onComplete(isComplete: Boolean) {
                    if (mContext === BaseApplication.getInstance().currentActivity) {
                        val callbackJs = Message.obtain()
                        callbackJs.what = SHOW_LOAD_URL
                        callbackJs.obj = "javascript:onComplete(" + isComplete + ");"
                        sendMessage(callbackJs)
                    }
                }
            }

        }
        // Runs on every call, even when the callback object already existed, so the player manager
        // sees the same instance again.
        PlayerManager.SingletonHolder.instance.addListener(playerCallback!!)
    }

    /**
     * Detaches both listeners. The float listener is found by identity under the manager's lock,
     * and only its first occurrence is removed.
     */
    override fun removePlayerEventListener() {
        super.removePlayerEventListener()
        val callback = playerCallback
        if (callback != null) {
            PlayerManager.SingletonHolder.instance.removeListener(callback)
        }
        val listener = floatCallback
        if (listener != null) {
            val playerManager = PlayerManager.SingletonHolder.instance
            synchronized(playerManager.lock) {
                val listeners = playerManager.infoListeners
                if (listeners != null) {
                    val iterator = listeners.iterator()
                    while (iterator.hasNext()) {
                        if (iterator.next() === listener) {
                            iterator.remove()
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * Web voice playback is stopped through the event bus before the shared player resumes, so the
     * two never play together.
     */
    override fun startPlayer() {
        super.startPlayer()
        EventBus.getDefault().post(StopAllWebAIVoiceEvent())
        PlayerManager.SingletonHolder.instance.resume()
    }

    /**
     * A parse failure or null result leaves an empty list, and then nothing plays. The index is
     * used only when it is below the list size. For example, 3 programs with index 5 start at
     * program 0.
     */
    override fun startPlayer(programs: String?, index: Int) {
        super.startPlayer(programs, index)
        EventBus.getDefault().post(StopAllWebAIVoiceEvent())
        val playerManager = PlayerManager.SingletonHolder.instance
        var list: List<Program> = ArrayList()
        try {
            list = JSON.parseArray(programs, Program::class.java) ?: ArrayList()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val playlist = Playlist()
        playlist.programs = list
        playlist.index = 0
        if (list.size > index) {
            playlist.index = index
        }
        if (playlist.getCurrentProgram() != null) {
            // When the chosen program compares equal to the one already loaded, only the playlist
            // is swapped and playback is not restarted. A resume is forced only when the
            // controller's retryCount is exactly 4. In every other case, including when there is
            // no current playlist, the chosen program starts playing.
            if (playerManager.playlist != null && playlist.getCurrentProgram().compareTo(playerManager.playlist.getCurrentProgram()) == 0) {
                playerManager.playlist = playlist
                val controller = playerManager.playerController
                if (controller != null && controller.retryCount == 4) {
                    playerManager.resume()
                }
            } else {
                playerManager.playlist = playlist
                playerManager.playProgram(playlist.getCurrentProgram())
            }
        }
        // Without overlay permission, the prompt through showFloatPlayer happens once: the
        // preference flag is committed right after it, so later calls skip the prompt. With
        // permission, the floating player opens on the UI thread.
        if (PlayerManager.SingletonHolder.instance.getCurrentProgram() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(mContext)) {
                // 仅首次无悬浮窗权限时引导授权
                if (!PreferenceStore.getInstance().prefs.getBoolean("SHOWFLOATPLAYER_KEY", false)) {
                    showFloatPlayer()
                    val store = PreferenceStore.getInstance()
                    store.editor.putBoolean("SHOWFLOATPLAYER_KEY", true)
                    store.editor.commit()
                }
            } else {
                ThreadUtils.runOnUiThread(OpenFloatPlayerRunnable)
            }
        }
        // The listener is attached after playback has been requested, so page callbacks begin from
        // this point.
        addPlayerEventListener()
    }

    override fun pausePlayer() {
        super.pausePlayer()
        PlayerManager.SingletonHolder.instance.pause()
    }

    /**
     * Builds the JSON by string joining, for example {"current":{...},"list":[...]}; fastjson
     * writes a missing current program as null, and a missing playlist gives "list":null.
     */
    override fun getPlaylist(): String {
        super.getPlaylist()
        val playerManager = PlayerManager.SingletonHolder.instance
        val playlist = playerManager.playlist
        return "{\"current\":" + JSON.toJSONString(playerManager.getCurrentProgram()) + ",\"list\":" + (if (playlist != null) JSON.toJSONString(playlist.programs) else "null") + "}"
    }

    override fun isPlaying(): Boolean {
        super.isPlaying()
        return PlayerManager.SingletonHolder.instance.isPlaying()
    }

    /**
     * Falls back to 1.0 when the controller or its service is missing; otherwise returns the
     * service's volume field, which is where setSpeed stores the value.
     */
    override fun getSpeed(): Float {
        super.getSpeed()
        val controller = PlayerManager.SingletonHolder.instance.playerController
        var speed = 1.0f
        if (controller != null) {
            val playerService = controller.playerService
            if (playerService != null) {
                speed = playerService.volume
            }
        }
        return speed
    }

    /**
     * The value is written to the service before the media player, so getSpeed returns it even
     * when no media player exists yet.
     */
    override fun setSpeed(speed: Float) {
        super.setSpeed(speed)
        val controller = PlayerManager.SingletonHolder.instance.playerController
        if (controller != null) {
            val playerService = controller.playerService
            if (playerService != null) {
                playerService.volume = speed
                val player = playerService.mediaPlayer
                if (player != null) {
                    player.setSpeed(speed)
                }
            }
        }
    }

    /**
     * Negative positions and a missing controller, service or media player are ignored without a
     * report to the page.
     */
    override fun seekTo(milliseconds: Long) {
        super.seekTo(milliseconds)
        val controller = PlayerManager.SingletonHolder.instance.playerController
        if (controller != null && milliseconds >= 0) {
            val playerService = controller.playerService
            if (playerService != null) {
                val player = playerService.mediaPlayer
                if (player != null) {
                    player.seekTo(milliseconds)
                }
            }
        }
    }

    override fun disablepulltorefresh() {
        super.disablepulltorefresh()
        changeSwipeToRefreshStatus(false)
    }

    override fun enablepulltorefresh() {
        super.enablepulltorefresh()
        changeSwipeToRefreshStatus(true)
    }

    /**
     * Acts only when the web view's direct parent is a SwipeToLoadLayout; any other layout leaves
     * refresh unchanged.
     */
    private fun changeSwipeToRefreshStatus(status: Boolean) {
        val webView = presenterWebView
        if (webView != null && webView.parent is SwipeToLoadLayout) {
            (webView.parent as SwipeToLoadLayout).setRefreshEnabled(status)
        }
    }

    /**
     * Returns 0 when there is no host handler.
     */
    override fun isShowNativeHead(): Int {
        return handleEvent?.isShowNativeHead() ?: 0
    }

    /**
     * A null httpParams gives a null map extra; otherwise see parseHttpParams for how the string
     * is split.
     */
    override fun gotofundbuypage(windcode: String?, httpParams: String?) {
        super.gotofundbuypage(windcode, httpParams)
        val intent = Intent(mContext, TradePlatformActivity::class.java)
        intent.putExtra("key_operation", "purchase")
        intent.putExtra("key_wind_code", windcode)

        val paramsMap = parseHttpParams(httpParams)
        intent.putExtra("key_params_map", paramsMap)
        mContext.startActivity(intent)
    }

    /**
     * ClickGuard drops rapid repeat taps so that a double tap does not open two screens.
     */
    override fun gotofunddtpage(windcode: String?, httpParams: String?) {
        super.gotofunddtpage(windcode, httpParams)
        if (ClickGuard.isRapidClick()){
            return
        }
        openWebview("dtsetting.html",windcode ?: "",httpParams ?: "")
    }

    override fun gotoportfoliobuypage(windcode: String?, httpParams: String?) {
        super.gotoportfoliobuypage(windcode, httpParams)
        if (ClickGuard.isRapidClick()){
            return
        }
        openWebview("portfoliobuy.html",windcode ?: "",httpParams ?: "")

    }

    override fun gotoportfolioinfopage(windcode: String?, httpParams: String?) {
        super.gotoportfolioinfopage(windcode, httpParams)
        if (ClickGuard.isRapidClick()){
            return
        }
        openWebview("portfolioinfo.html",windcode ?: "",httpParams ?: "")
    }

    private fun openWebview(html: String, windcode: String, httpParams: String) {
        PluginLoader.loadPluginPage("finance521", object : BasePluginLoadListener() {
            override fun onPluginLoaded(list: MutableList<String>?) {
                if (list != null && list.isNotEmpty()) {
                    var dtPage: String? = null
                    for (page in list) {
                        if (page.contains(html)) {
                            dtPage = page
                            break
                        }
                    }
                    if (!TextUtils.isEmpty(dtPage)) {
                        // buildUrl may already add a query string, which is why the separator is
                        // chosen by looking for "?".
                        val url = SessionManager.getInstance().buildUrl(dtPage.toString(), false) ?: ""
                        dtPage =
                            "file://" + url + (if (url.contains("?")) "&" else "?") + "fundcode=" + windcode + httpParams
                    }
                    val intent = Intent(mContext, WebViewActivity::class.java)
                    intent.putExtra("url", dtPage)
                    mContext.startActivity(intent)
                }
            }
        })
    }

    /**
     * The same plugin lookup as openWebview, but without extra parameters and without the
     * rapid-click guard.
     */
    override fun gotodtsetting(windcode: String?) {
        super.gotodtsetting(windcode)
        PluginLoader.loadPluginPage("finance521", object : BasePluginLoadListener() {
            override fun onPluginLoaded(list: MutableList<String>?) {
                if (list != null && list.isNotEmpty()) {
                    var dtPage: String? = null
                    for (page in list) {
                        if (page.contains("dtsetting.html")) {
                            dtPage = page
                            break
                        }
                    }
                    var url = ""
                    if (!TextUtils.isEmpty(dtPage)) {
                        url = SessionManager.getInstance().buildUrl(dtPage.toString(), false) ?: ""
                        dtPage = "file://" + url + (if (url.contains("?")) "&" else "?") + "fundcode=" + windcode
                    }
                    val intent = Intent(mContext, WebViewActivity::class.java)
                    intent.putExtra("url", dtPage)
                    mContext.startActivity(intent)
                }
            }
        })
    }

    /**
     * Opens the fund detail screen; the params map is built the same way as in gotofundbuypage.
     */
    override fun gotofunddetailpage(windcode: String?, httpParams: String?) {
        super.gotofunddetailpage(windcode, httpParams)
        val intent = Intent(mContext, F5Activity::class.java)
        intent.putExtra("key_wind_code", windcode)

        val paramsMap = parseHttpParams(httpParams)
        intent.putExtra("key_params_map", paramsMap)
        mContext.startActivity(intent)
    }

    override fun gotofundsearch() {
    }

    /**
     * The mobile argument is not passed on; login always opens with fragment type 5.
     */
    override fun loginwithmobile(mobile: String?) {
        val helper = LoginManagerHelper.getInstance()
        val args = LoginArgs()
        args.fragmentType = 5
        helper.launchLogin(mContext, args)
    }

    /**
     * Delegates to onWebToLogin2 with no cancel callback, so the session map gets only "callBack".
     */
    override fun onWebToLogin(callBack: String?) {
        super.onWebToLogin(callBack)
        onWebToLogin2(callBack, null)
    }

    override fun onWebToLogin(callBack: String?, onCancel: String?) {
        userHasLogined()
    }

    /**
     * The one-second debounce uses a companion timestamp shared by all delegates. The timestamp is
     * updated before the login check, so a second call within a second is dropped even when the
     * first returned early because the user was logged in. No login screen opens when
     * LoginActivity is already on top.
     */
    override fun onWebToLogin2(callBack: String?, onCancel: String?) {
        super.onWebToLogin2(callBack, onCancel)
        val current = System.currentTimeMillis()
        //防抖动
        if (current - lastMills2Login < 1000) {
            return
        }
        lastMills2Login = current
        if (userHasLogined()) {
            return
        }
        //判断是否当前loginActivity直接返回
        javaClass.name
        val activity = BaseApplication.getInstance().currentActivity
        if (activity != null) {
            if (activity.javaClass.name == LoginActivity::class.java.name) {
                return
            }
        }

        // Stored under RESULT_WEB_LOGIN so the result handling can look up the page's callback
        // names; a new request replaces any pending entry. "cancelCallback" is present only when
        // the page supplied one.
        val session = HashMap<String, String>()
        session["callBack"] = callBack ?: ""
        if(!TextUtils.isEmpty(onCancel)) {
            session["cancelCallback"] = onCancel ?: ""
        }
        requestSession[RESULT_WEB_LOGIN] = session
        LoginManagerHelper.getInstance()
        val context = mContext
        val bundle = Bundle()
        val intent = Intent(context, LoginActivity::class.java)
        bundle.putBoolean("ClearTaskFlag", false)
        intent.putExtras(bundle)
        // The login screen starts for a result only from a RootWindActivity; for any other context
        // the session is stored but no screen opens.
        if (context is RootWindActivity) {
            context.startActivityForResult(intent, RESULT_WEB_LOGIN)
        }
    }

    override fun onWebToTypeList() {
    }

    /**
     * Unlike gotofundbuypage, no params map is attached; the fund name is passed instead.
     */
    override fun onWebFundBuy(code: String?, name: String?) {
        super.onWebFundBuy(code, name)
        val intent = Intent(mContext, TradePlatformActivity::class.java)
        intent.putExtra("key_operation", "purchase")
        intent.putExtra("key_fund_name", name)
        intent.putExtra("key_wind_code", code)
        mContext.startActivity(intent)
    }

    override fun onWebFundRedeem(windcode: String?, name: String?) {
        preRedeem(windcode, name)
    }

    override fun onWebToSearch() {
    }

    override fun onWebToEarn(code: String?, name: String?) {
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP returns to an existing IndexActivity and closes the screens above
     * it; the extra picks tab 0.
     */
    override fun showassetstabbar() {
        val intent = Intent(mContext, IndexActivity::class.java)
        intent.putExtra("jump_tab", 0)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        mContext.startActivity(intent)
    }

    override fun showhometabbar() {
        val intent = Intent(mContext, IndexActivity::class.java)
        intent.putExtra("jump_tab", IndexActivity.TAG_HOME)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        mContext.startActivity(intent)
    }

    override fun showfundguidetabbar() {
    }

    override fun showactvitytabbar() {
    }

    override fun showfavouratetabbar() {
    }

    /**
     * The page function named by iosCallback receives the values from getAppInfo as separate
     * arguments. For example, "userid,appversion" gives javascript:cb("123","1.0"). When no
     * property matches, it is called with no arguments.
     */
    override fun onWebGetInfo(webView: WebView?, iosInfo: String?, iosCallback: String?) {
        val jsCommand = "javascript:$iosCallback(" + getAppInfo(iosInfo) + ")"
        webView?.loadUrl(jsCommand)
    }


    /**
     * Returns to the home screen and clears the screens above it.
     */
    override fun onWebTradeCancelOrderSuccess() {
        val intent = Intent(mContext, IndexActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        mContext.startActivity(intent)
    }

    /**
     * 获取app相关信息
     *
     * @param propertyName 要获取的相关信息的属性，多个属性在一起用逗号隔开
     */
    fun getAppInfo(propertyName: String?): String {
        // Values come out in the order of the requested names, matched without regard to case.
        // Spaces are not trimmed, so " userid" matches nothing. Unknown names are skipped, and a
        // repeated name is appended twice. "userid" and "sessionid" need a logged-in session.
        // "softtype" reads the client token and throws if the client is null.
        val sb = StringBuffer()
        if (!TextUtils.isEmpty(propertyName)) {
            val props = propertyName!!.split(",".toRegex()).toTypedArray()
            for (i in props.indices) {
                if ("clienttype".equals(props[i], ignoreCase = true)) {
                    sb.append("\"").append("204").append("\"").append(",")
                }
                if ("userid".equals(props[i], ignoreCase = true) && SessionManager.getInstance().userInfo != null) {
                    sb.append("\"").append(SkyProcessor.SingletonHolder.instance.userId).append("\"").append(",")
                }
                if ("softtype".equals(props[i], ignoreCase = true)) {
                    sb.append("\"").append(SessionManager.client!!.getToken()).append("\"").append(",")
                }
                if ("appversion".equals(props[i], ignoreCase = true)) {
                    sb.append("\"").append((SessionManager.client as BaseConfig).getVersion()).append("\"").append(",")
                }
                // Only the app's own pages (its plugin files or its servers' hosts) get the session id.
                if ("sessionid".equals(props[i], ignoreCase = true) && SessionManager.getInstance().userInfo != null && !TextUtils.isEmpty(SkyProcessor.SingletonHolder.instance.appKey)
                    && (getWebUrl().startsWith("file://") || SkyInitApi.shouldAddSession(getWebUrl()))) {
                    sb.append("\"").append(SkyProcessor.SingletonHolder.instance.appKey).append("\"").append(",")
                }
            }
            // Every appended value ends with a comma, and this removes the last one; an empty
            // result is returned as "".
            var res = sb.toString()
            if (res.length > 1) {
                res = res.substring(0, res.length - 1)
            }
            return res
        }
        return ""
    }

    /**
     * CALL_PHONE is requested with a rationale message. ACTION_DIAL only pre-fills the dialer, so
     * the user still places the call. On one manufacturer's devices dashes are removed from the
     * number first.
     */
    override fun onTel(tel: String?) {
        super.onTel(tel)
        val permissions = arrayOf<String>(Manifest.permission.CALL_PHONE)
        AppUtils2.requestPermissions(ActivityUtils.getTopActivity(), "示例财富需要电话权限用于联系客服服务", permissions, null, object : PermissionUtils.FullCallback {
            override fun onDenied(deniedForever: List<String>, denied: List<String>) {
                ToastUtils.showShort(mContext.getString(R.string.permission_rationale_call))
            }

            override fun onGranted(granted: List<String>) {
                AppHelper.trackUserAction("922600250006")
                try {
                    val tel: String = tel.toString()

                    val number =
                        if ("Meizu".equals(android.os.Build.MANUFACTURER, ignoreCase = true))
                            tel.replace("-", "")
                        else
                            tel
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
                    mContext.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * After the base class handles the download, it is forwarded to the host handler if there is
     * one.
     */
    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        super.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength)
        if (handleEvent != null) {
            handleEvent!!.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength)
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        if (handleEvent != null) {
            handleEvent!!.onPageFinished(view, url)
        }
    }

    override fun onUIInput(name: String?, type: String?) {
        if (handleEvent != null) {
            handleEvent!!.onUIInput(name, type)
        }
    }

    override fun onUIShare(content: ShareContent?, mode: String?) {
        super.onUIShare(content, mode)
        handleEvent?.onUIShare(content, mode)
    }

    override fun onUIShareConfig(config: ShareConfig?, content: ShareContent?, mode: String?) {
        super.onUIShareConfig(config, content, mode)
        handleEvent?.onUIShareConfig(config, content, mode)
    }

    override fun onUIPopvc() {
        handleEvent?.onUIPopvc()
    }

    override fun operateAttention(id: String?, isAttention: String?) {
        super.operateAttention(id, isAttention)
        handleEvent?.operateAttention(id, isAttention)
    }

    /**
     * Normally the page opens with startActivity. When the url equals the fixed plugin path of the
     * id-picture upload page and the context is a BaseWebActivity, it opens for a result with
     * request code 0 instead, so that screen can return data to this activity.
     */
    override fun onUIOpenWebview(url: String?) {
        if (ClickGuard.isRapidClick()) {
            return
        }
        val intent = Intent(mContext, WebViewActivity::class.java)
        intent.putExtra("url", url)
        // The path is built from a fixed files directory, the plugin directory name and the plugin
        // name; the url must match it exactly, character for character.
        val tmpUrl = StringBuilder("file:///data/user/0/wind.deposit/files")
            .append(PluginFileManager.getPluginDirName())
            .append("finance521").append("/id_pic_upload.html").toString()

        if (tmpUrl == url && mContext is BaseWebActivity) {
            (mContext as BaseWebActivity).startActivityForResult(intent, 0)
        } else {
            mContext.startActivity(intent)
        }
    }

    /**
     * Same as the typed variant with a null type.
     */
    override fun onUIOpenWebviewWithScript(url: String?, js: String?) {
        onUIOpenWebviewWithScriptAndType(url, js, null)
    }

    /**
     * Also asks the web screen to add the app version and session id, which the other open methods
     * leave unset.
     */
    override fun onUIOpenWebviewWithScriptAndType(
        url: String?,
        js: String?,
        type: String?
    ) {
        if (ClickGuard.isRapidClick()) {
            return
        }
        val intent = Intent(mContext, WebViewActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("script", js)
        intent.putExtra("type", type)
        intent.putExtra("need_version", true)
        intent.putExtra("need_session_id", true)
        mContext.startActivity(intent)
    }

    /**
     * Hides the title bar. When topBackColor fails to parse, the status-bar colour extra is left
     * out and the screen keeps its default. Only the value "1" turns on dark status-bar mode.
     */
    override fun onUIOpenBlankWebView(url: String?, isDarkMode: String?, topBackColor: String?) {
        if (ClickGuard.isRapidClick()) {
            return
        }
        val intent = Intent(mContext, WebViewActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("hideTitleBar", true)
        try {
            val colorValue: Int = ColorUtils.string2Int(topBackColor ?: "")
            intent.putExtra("statusBarColor", colorValue)
        } catch (e: Exception) {
        }
        val darkMode = "1" == isDarkMode
        intent.putExtra("isStatusDarkMode", darkMode)
        mContext.startActivity(intent)
    }

    override fun openurlafterlogin(isLogin: Boolean, url: String?) {
        super.openurlafterlogin(isLogin, url)
        handleEvent?.openurlafterlogin(isLogin, url)
    }

    override fun onWebJumpApp(appName: String?, scheme: String?, host: String?) {
        super.onWebJumpApp(appName, scheme, host)
        if (scheme == null) {
            return
        }
        val uri = Uri.parse(scheme.lowercase(Locale.getDefault()) + "://" + (host ?: ""))
        val intent = Intent()
        intent.data = uri
        if (isHasInstall(intent)) {
            mContext.startActivity(intent)
        } else {
            val moreProductIntent = Intent(mContext, MoreProductActivity::class.java)
            mContext.startActivity(moreProductIntent)
        }
    }

    /**
     * Only the order id is passed on; status is not used.
     */
    override fun jumpTradeOrderContent(status: String?, orderId: String?) {
        super.jumpTradeOrderContent(status, orderId)
        val intent = Intent(mContext, TradeDetailActivity::class.java)
        intent.putExtra("trade_order_no", orderId)
        mContext.startActivity(intent)
    }

    /**
     * Ids starting with "http" or "https" in any case open as a web page titled with type. Any
     * other id is treated as a message id: the message is fetched asynchronously and opened
     * through MessageHelper, and a failed fetch shows a toast. An empty id does nothing.
     */
    override fun jumpMessageContent(type: String?, id: String?) {
        super.jumpMessageContent(type, id)
        if (!TextUtils.isEmpty(id)) {
            val protocolHttp = "http"
            val protocolHttps = "https"
            val lowerId = id!!.lowercase(Locale.getDefault())
            if (!lowerId.startsWith(protocolHttp) && !lowerId.startsWith(protocolHttps)) {
                val helper = MessageHelper()
                val callback: ResultCallback<RespMessageInfo> =
                    object : ResultCallback<RespMessageInfo> {
                        override fun onSuccess(
                            responseModel: RespMessageInfo?,
                            requestId: Int,
                            tag: Any?
                        ) {
                            // A response without a body or notice info opens nothing and shows no
                            // toast.
                            if (responseModel != null) {
                                val noticeInfo = responseModel.noticeInfo
                                if (noticeInfo != null) {
                                    MessageHelper.openMessage(
                                        mContext,
                                        noticeInfo,
                                        null
                                    )
                                }
                            }
                        }

                        override fun onError(s: String?, s1: String?, requestId: Int, tag: Any?) {
                            AppUtils2.showToast("消息加载失败", Toast.LENGTH_SHORT)
                        }
                    }
                val messageBo = helper.messageBo
                val infoCallback = MessageInfoCallback(helper, callback)
                val request = GetNoticeInfoRequest(messageBo, id)
                val holder = ValueHolder()
                holder.value = "根据消息ID获取消息基本信息"
                messageBo.execute<RespMessageInfo>(request, messageBo.TradeCallback(infoCallback as TradeResultListener<RespMessageInfo>, RespMessageInfo::class.java), holder)
            } else {
                val intent = Intent(mContext, WebViewActivity::class.java)
                intent.putExtra("title", type)
                intent.putExtra("url", id)
                mContext.startActivity(intent)
            }
        }
    }

    /**
     * Logs the call, then opens the pre-open-account screen; channelId and channelType are not
     * passed on.
     */
    override fun fastOpenAccount(channelId: String?, channelType: String?) {
        super.fastOpenAccount(channelId, channelType)
        WLog2.log(BaseApplication.getInstance(), WLog2.LogLevel.M_INFO, "web", "fastOpenAccount")
        val intent: Intent = Intent(
            mContext,
            PreOpenAccountActivity::class.java
        )
        mContext.startActivity(intent)
    }

    override fun findTradePwd() {
        super.findTradePwd()
        val intent = Intent(mContext, FindTradePwdActivity::class.java)
        mContext.startActivity(intent)
    }

    /**
     * The extra is attached only when it is not null, so the target screen can tell "absent" apart
     * from an empty string.
     */
    override fun onWebAssetOperate(
        urlOrPath: String?,
        title: String?,
        extra: String?
    ) {
        val intent = Intent(mContext, AssetsWebActivity::class.java)

        intent.putExtra("url_or_path", urlOrPath)
        intent.putExtra("title", title)
        extra?.let { intent.putExtra("extra", it) }
        mContext.startActivity(intent)
    }

    override fun onWebToAssetsDetail() {
        val intent = Intent(
            mContext,
            IncomeDetailsActivity::class.java
        )
        mContext.startActivity(intent)
    }

    override fun onWebToAssetsExactPage() {
        val intent = Intent(
            mContext,
            UserIncomeDetailActivity::class.java
        )
        intent.putExtra("is_show_history_button", true)
        mContext.startActivity(intent)
    }

    /**
     * The tracking call is made after the detail screen has been launched.
     */
    override fun onWebToF5(code: String?, productName: String?) {
        super.onWebToF5(code, productName)
        val intent = Intent(mContext, F5Activity::class.java)
        intent.putExtra("key_wind_code", code)
        mContext.startActivity(intent)
        AppHelper.trackUserAction("802400050001")
    }

    override fun onWebToFindTradePwd() {
        val intent = Intent(mContext, FindTradePwdActivity::class.java)
        mContext.startActivity(intent)
    }

    /**
     * The channel id comes from the JSON when the key is present, otherwise -1 is used; the
     * callback name is not used. The context must be an Activity or the cast throws.
     */
    override fun onWebToOpenAccount(json: JSONObject?, callback: String?) {
        if (json != null && json.containsKey("channelid")) {
            TradePlatformManager.getInstance().openAccount(mContext as Activity, json.getInteger("channelid"))
        } else {
            TradePlatformManager.getInstance().openAccount(mContext as Activity, -1)
        }
    }

    override fun setPageTitle(title: String?) {
        super.setPageTitle(title)
        handleEvent?.setPageTitle(title)
    }

    override  fun setPageTitle(title: String?, menu: String?) {
        super.setPageTitle(title, menu)
        handleEvent?.setPageTitle(title, menu)
    }

    override fun onWebMoneyMasterShare(title: String?, url: String?) {
        super.onWebMoneyMasterShare(title, url)
    }

    override fun onWebToShare(json: JSONObject?, callback: String?) {
        handleEvent?.onWebToShare(json, callback)
    }

    /**
     * Extras go through exactly as given; the trigger script name and parameters let the opened
     * page run a function after it loads.
     */
    override fun onWebUrlClick(
        url: String?,
        title: String?,
        needSessionId: Boolean,
        needVersion: Boolean,
        extra: String?,
        triggerJsName: String?,
        triggerJsParams: String?
    ) {
        super.onWebUrlClick(
            url,
            title,
            needSessionId,
            needVersion,
            extra,
            triggerJsName,
            triggerJsParams
        )
        if (ClickGuard.isRapidClick()) {
            return
        }
        val intent = Intent(mContext, WebViewActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        intent.putExtra("need_session_id", needSessionId)
        intent.putExtra("need_version", needVersion)
        intent.putExtra("trigger_js_name", triggerJsName)
        intent.putExtra("trigger_js_params", triggerJsParams)
        if (extra != null) {
            intent.putExtra("extra", extra)
        }
        mContext.startActivity(intent)
    }

    override fun showOriginalTip() {
        if (handleEvent != null) {
            handleEvent!!.showOriginalTip()
        }
    }

    override fun rightMenu(right_menu: String?) {
        if (handleEvent != null) {
            handleEvent!!.rightMenu(right_menu)
        }
    }

    override fun setActiveTab(tab: String?) {
        if (handleEvent != null) {
            handleEvent!!.setActiveTab(tab)
        }
    }

    override fun viewDidShow() {
        super.viewDidShow()
        handleEvent?.viewDidShow()
    }

    override fun setGesture(code: Int) {
    }

    override fun showAddFilesButton(state: String?) {
        showAddFileButton(state)
    }

    override fun onOperateClick(enableClick: String?, enablePull: String?, callback: String?, operate: String?, title: String?, des: String?) {
    }

    override fun loadPicture(url: String?, callback: String?) {
    }

    override fun onWebWriteLog(log: String?) {
    }

    /**
     * Runs through the RunnableQueue, see setSendMessageEnable.
     */
    override fun setAliceChatCanSendMessage(canSend: String?) {
        setSendMessageEnable(canSend)
    }

    /**
     * Returns quietly without a chat menu; the send-button update is posted to the UI thread
     * because web calls can come from other threads.
     */
    override fun setAnswerStatus(status: String?) {
        super.setAnswerStatus(status)
        val menu = chatInputMenu ?: return
        val primaryMenu: AliceImChatPrimaryMenu = menu.primaryMenu
        ThreadUtils.runOnUiThread(SendButtonStateUpdater(primaryMenu, status))
    }

    override fun aliceChatroomShowBottom(show: String?) {
        showNativeBottom(show)
    }

    override fun popCouponShare(data: String?) {
        super.popCouponShare(data)
        handleEvent?.popCouponShare(data)
    }

    override fun popCouponList(data: String?) {
        super.popCouponList(data)
        handleEvent?.popCouponList(data)
    }

    override fun jumpCouponDetail(id: String?) {
        super.jumpCouponDetail(id)
        handleEvent?.jumpCouponDetail(id)
    }

    override fun configLiveInfo(share: String?) {
        super.configLiveInfo(share)
        handleEvent?.configLiveInfo(share)
    }

    /**
     * The log line is written whether or not a handler exists.
     */
    override fun openwebviewafterlogin(url: String?) {
        super.openwebviewafterlogin(url)
        if (handleEvent != null) {
            handleEvent!!.openwebviewafterlogin(url)
        }
        LogHelper.d("money", " ### touch openwebviewafterlogin(). - url = " + url)
    }

    /**
     * The title bar stays visible (hideTitleBar is false). The snapshot extras are added only when
     * jsonParams has "snapshotUrl"; js_callback is whatever "snapshotCallback" holds and may be
     * null.
     */
    override fun openwebviewwithparams(url: String?, jsonParams: String?) {
        if (ClickGuard.isRapidClick()) {
            return
        }
        val intent = Intent(mContext, WebViewActivity::class.java)
        intent.putExtra("url", url)
        val isStatusDarkMode = false
        intent.putExtra("hideTitleBar", isStatusDarkMode)
        val obj = CommonUtil2.parseJsonObject(jsonParams)
        if (obj != null && obj.containsKey("snapshotUrl")) {
            intent.putExtra("snap_shot_url", obj.getString("snapshotUrl"))
            intent.putExtra("is_snap_shot", false)
            intent.putExtra("js_callback", obj.getString("snapshotCallback"))
        }
        mContext.startActivity(intent)
    }

    /**
     * Only style "1" gives the full-screen variant: title bar hidden, fully transparent status bar
     * and dark status-bar icons. Any other style opens a normal web screen.
     */
    override fun onUIOpenWebviewAlice(url: String?, style: String?) {
        if (ClickGuard.isRapidClick()) {
            return
        }
        val intent = Intent(mContext, WebViewActivity::class.java)
        intent.putExtra("url", url)
        val isAlice = TextUtils.equals(style, "1")
        if (isAlice) {
            intent.putExtra("is_alice", true)
            intent.putExtra("hideTitleBar", true)
            try {
                val colorValue: Int = ColorUtils.string2Int("#00000000")
                intent.putExtra("statusBarColor", colorValue)
            } catch (e: Exception) {
            }
            val darkMode = true
            intent.putExtra("isStatusDarkMode", darkMode)
        }
        mContext.startActivity(intent)
    }

    /**
     * Checks run in order: network first, then whether the sharing app's package is installed,
     * each with its own toast. A null content returns without sharing only after both checks pass.
     */
    override fun qqshare(content: ShareEntity?) {
        super.qqshare(content)

        if (!AppUtils2.isNetworkAvailable()) {
            AppUtils2.showToast("当前暂无网络", Toast.LENGTH_LONG)
            return
        }
        if (!PackageManagerUtil.isAvilible(mContext, "com.tencent.mobileqq")) {
            AppUtils2.showToast("请先下载QQ", Toast.LENGTH_LONG)
            return
        }
        mShareHelper!!.qqShareNewEdition(content ?: return)
    }

    /**
     * Unlike qqshare, only the network is checked before handing over to the helper.
     */
    override fun wxshare(content: ShareEntity?) {
        super.wxshare(content)
        if (!AppUtils2.isNetworkAvailable()) {
            AppUtils2.showToast("当前暂无网络", Toast.LENGTH_LONG)
            return
        }
        mShareHelper!!.wxShareNewEdition(content ?: return)
    }

    override fun sinashare(content: ShareEntity?) {
        super.sinashare(content)

        if (!AppUtils2.isNetworkAvailable()) {
            AppUtils2.showToast("当前暂无网络", Toast.LENGTH_LONG)
            return
        }
        mShareHelper!!.sinaShareNewEdition(content ?: return)
    }

    /**
     * Skips null, empty and the literal text "null", which can reach here when a page passes a
     * missing value as text.
     */
    fun showError(message: String?) {
        if (!TextUtils.isEmpty(message) && "null" != message) {
            AppUtils2.showToast(message, Toast.LENGTH_LONG)
        }
    }

    /**
     * Player callbacks post their loadUrl work here instead of calling the web view directly. The
     * message goes through SafeHandler with no delay, so it runs in that handler's queue. Only
     * SHOW_LOAD_URL messages are acted on, and the web view must still exist when one is handled.
     */
    private fun sendMessage(msg: Message): Boolean {
        if (activityHandlerListener == null) {
            activityHandlerListener = object : SafeHandler.MessageListener {
                override fun handleMessage(msg: Message) {
                    if (msg.what == SHOW_LOAD_URL) {
                        presenterWebView!!.loadUrl(msg.obj as String)
                    }
                }
            }
        }
        return SafeHandler.getInstance(activityHandlerListener).sendMessageDelayed(msg, 0)
    }

    /**
     * Rows are keyed "<symbol>_<key>", so symbol "fund" and key "token" look up "fund_token".
     * Returns null when the page has no symbol or no row exists, and only the first row is read.
     * The read runs at once on the calling thread, while the writes below are queued to the UI
     * thread.
     */
    override fun getcache(key: String?): String? {
        val symbol = getWebSymbol()
        if (TextUtils.isEmpty(symbol)) {
            return null
        }
        val whereParams = HashMap<String, Any?>()
        whereParams["webKey"] = "${symbol}_$key"
        val objects = CommDao.getInstance().query(whereParams, CommonWebStorage::class.java)
        return if (objects != null && objects.size > 0) {
            val `object` = objects[0] as CommonWebStorage
            `object`.webValue
        } else {
            null
        }
    }

    /**
     * Removes the single entry of this page's symbol under the same composite key as getcache; no
     * symbol means no change.
     */
    override fun removecache(key: String?) {
        (mContext as RootWindActivity).runOnUiThread(object : Runnable {
            override fun run() {
                val symbol = getWebSymbol()
                if (TextUtils.isEmpty(symbol)) {
                    return
                }
                val whereParams = HashMap<String, Any>()
                whereParams["webKey"] = "${symbol}_$key"
                CommDao.getInstance().deleteWhere(whereParams, CommonWebStorage::class.java)
            }
        })
    }

    /**
     * createOrUpdateByKey replaces an existing row with the same composite key, so setting a key
     * twice keeps only the last value. The symbol is also stored in its own column so clearcache
     * can find every row of this page.
     */
    override fun setcache(key: String?, value: String?) {
        (mContext as RootWindActivity).runOnUiThread(object : Runnable {
            override fun run() {
                val symbol = getWebSymbol()
                if (TextUtils.isEmpty(symbol)) {
                    return
                }
                val comm = CommonWebStorage()
                comm.webKey = "${symbol}_$key"
                comm.webValue = value
                comm.webUrl = webUrl
                comm.webSymbol = symbol
                comm.updateTime = System.currentTimeMillis()
                CommDao.getInstance().createOrUpdateByKey(comm, CommonWebStorage::class.java)
            }
        })
    }

    /**
     * Deletes every row saved by pages with this symbol, not only the keys set on this delegate.
     */
    override fun clearcache() {
        (mContext as RootWindActivity).runOnUiThread(object : Runnable {
            override fun run() {
                val symbol = getWebSymbol()
                if (TextUtils.isEmpty(symbol)) {
                    return
                }
                val whereParams = HashMap<String, Any>()
                whereParams["webSymbol"] = symbol!!
                CommDao.getInstance().deleteWhere(whereParams, CommonWebStorage::class.java)
            }
        })
    }

    /**
     * Returns the state at the time of the call. When notifications are off it also offers a
     * dialog whose positive button opens the settings, so the returned value does not reflect what
     * the user chooses there.
     */
    override fun checkpushstatus(): Boolean {
        val isEnabled = NotificationManagerCompat.from(mContext).areNotificationsEnabled()
        ToastUtils.showShort("notif status = $isEnabled")
        if (!isEnabled) {
            popDialog(
                R.string.tip_push_status,
                R.string.tip_push_step,
                R.string.btn_now_turn_on,
                R.string.btn_next_time,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        jump2PushFlagSetting(mContext)
                    }
                }
            )
        }
        return isEnabled
    }

    /**
     * Does nothing unless a floating player manager instance already exists; the stop runs on the
     * UI thread.
     */
    override fun exitPlayer() {
        super.exitPlayer()
        if (FloatingPlayerManager.hasInstance()) {
            ThreadUtils.runOnUiThread(StopPlayerRunnable.INSTANCE)
        }
    }

    override fun hideFloatPlayer() {
        super.hideFloatPlayer()
        if (FloatingPlayerManager.hasInstance()) {
            ThreadUtils.runOnUiThread(ClearFloatingPlayerRunnable.INSTANCE)
        }
    }

    /**
     * Needs a current program. On API 23 and above without overlay permission, it opens the
     * overlay settings for RESULT_SHOW_FLOATING_PLAYER; with permission it resumes the floating
     * player. Below API 23 no branch runs, so nothing happens.
     */
    override fun showFloatPlayer() {
        super.showFloatPlayer()
        if (PlayerManager.SingletonHolder.instance.getCurrentProgram() == null) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //Android6.0需要动态获取Android.permission.SYSTEM_ALERT_WINDOW权限
            if (!Settings.canDrawOverlays(mContext)) {
                AppUtils2.showToast("当前无权限，请授权", Toast.LENGTH_SHORT)
                (mContext as RootWindActivity).startActivityForResult(
                    Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse(
                            "package:" + mContext.packageName
                        )
                    ), RESULT_SHOW_FLOATING_PLAYER
                )
            } else {
                //直接执行相关操作
                ThreadUtils.runOnUiThread(ResumePlayerRunnable.INSTANCE)
            }
        }
    }

    /**
     * "1" enables the send button and text field. "0" disables both and also calls
     * setInputEnabled(false), which enabling does not undo. Any other value leaves the menu
     * unchanged.
     */
    private fun setSendMessageEnable(canSend: String?) {
        RunnableQueue.SingletonHolder.INSTANCE.post(Runnable {
            val menu = chatInputMenu
            if (menu != null) {
                val primaryMenu: AliceImChatPrimaryMenu? = menu.primaryMenu
                if (primaryMenu != null) {
                    if ("1" == canSend) {
                        primaryMenu.setSendButtonEnable(true)
                        primaryMenu.editText?.isEnabled = true
                    } else if ("0" == canSend) {
                        primaryMenu.setSendButtonEnable(false)
                        primaryMenu.editText?.isEnabled = false
                        primaryMenu.setInputEnabled(false)
                    }
                }
            }
        })
    }

    /**
     * Only the exact strings "visible" and "hide" have an effect; they are matched with their
     * case.
     */
    private fun showAddFileButton(canSend: String?) {
        RunnableQueue.SingletonHolder.INSTANCE.post(Runnable {
            val menu = chatInputMenu
            if (menu != null) {
                if ("visible" == canSend) {
                    menu.primaryMenu.addFileButton?.visibility = View.VISIBLE
                } else if ("hide" == canSend) {
                    menu.primaryMenu.hideAddFileButton()
                }
            }
        })
    }

    /**
     * "1" shows the chat input menu and "0" removes it from layout with GONE; other values are
     * ignored.
     */
    private fun showNativeBottom(canSend: String?) {
        RunnableQueue.SingletonHolder.INSTANCE.post(Runnable {
            if (chatInputMenu != null) {
                if ("1" == canSend) {
                    chatInputMenu?.visibility = View.VISIBLE
                } else if ("0" == canSend) {
                    chatInputMenu?.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Lets a host add the chat menu after construction, for the delegates built without one.
     */
    fun setChatInputMenu(menu: AliceImChatInputMenu) {
        chatInputMenu = menu
    }

    /**
     * Only RESULT_OK with data is handled here. The "requestTypeStr" extra 13600 or 13601 marks an
     * album pick, read from the data URI. Otherwise the request code decides: 13538 sends a
     * bank-card scan back to the page, while 13542/13543 and 13600/13601 read an image path for
     * card recognition. webResult marks the result as handled.
     */
    override fun handleWebResult(
        activity: BaseWebActivity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ): Boolean {
        // 身份证/银行卡识别结果处理，未处理的交给父类
        val cardHandler = IdCardResultHandler
        var webResult = false
        try {
            LogHelper2.logTagged("Log", "CardOcrResultHandler", "handleWebResult   resultCode :" + resultCode + "requestCode" + requestCode)
            if (data == null) {
                LogHelper2.logTagged("Log", "CardOcrResultHandler", "data == null")
            }

            if (resultCode == Activity.RESULT_OK && data != null) {
                val requestChange = data.getIntExtra("requestTypeStr", 0)
                LogHelper2.logTagged("Log", "CardOcrResultHandler", "requestChange$requestChange")
                var cardNo: Any = ""
                // The album branch uses the extra's value and passes it to recognizeCard as the
                // request type, not the activity's request code.
                if (requestChange == 13600 || requestChange == 13601) {
                    //从相册读取
                    webResult = true
                    val imagePath = AppHelper.getFilePathFromUri(activity, data.data)
                    if (TextUtils.isEmpty(imagePath)) {
                        ToastUtils.showLong("未识别到身份证信息，请重新选择上传")
                    } else {
                        LogHelper2.logTagged("Log", "CardOcrResultHandler", "成功得到  相册地址   imagePath :$imagePath")
                        val imageBitmap = BitmapFactory.decodeFile(imagePath)
                        if (imageBitmap == null) {
                            ToastUtils.showLong("未识别到身份证信息，请重新选择上传")
                        } else {
                            cardHandler.recognizeCard(activity, imageBitmap, requestChange, "")
                        }
                    }
                } else {
                    LogHelper2.logTagged("Log", "CardOcrResultHandler", "else   .........")
                    when (requestCode) {
                        13538 -> {
                            webResult = true
                            val webShellWebView = activity.mShellWebView
                            val webDelegate = webShellWebView?.delegate
                            if (webDelegate != null && data.extras != null) {
                                // A missing stored callback ends here with true, so the base class
                                // never sees the result.
                                val session = webDelegate.getRequestSession()[13538] ?: return true
                                val callBack = (session as HashMap<*, *>)["callBack"] as String?
                                val extras = data.extras
                                if (extras != null) {
                                    val obj = extras[CaptureActivity.RESULT_KEY]
                                    if (obj != null) {
                                        cardNo = obj
                                    }
                                }
                                // The scan result is JSON-encoded, so text "abc" gives
                                // javascript:cb("abc"). When the capture extra is absent, an empty
                                // string is sent.
                                val callbackJs = "javascript:" + callBack + "(" + JSON.toJSONString(cardNo) + ")"
                                activity.mShellWebView.loadUrl(callbackJs)
                                LogHelper2.logTagged("Log", "ocr", JSON.toJSONString(cardNo))
                            }
                        }
                        13542, 13543 -> {
                            webResult = true
                            val imagePath = data.getStringExtra(CaptureActivity.RESULT_KEY_OCR_ADDRESS)
                            if (TextUtils.isEmpty(imagePath)) {
                                ToastUtils.showLong("未识别到身份证信息，请重新选择上传")
                            } else {
                                val imageBitmap = BitmapFactory.decodeFile(imagePath)
                                if (imageBitmap == null) {
                                    ToastUtils.showLong("未识别到身份证信息，请重新选择上传")
                                } else {
                                    cardHandler.recognizeCard(activity, imageBitmap, requestCode, imagePath!!)
                                }
                            }
                        }
                        13600, 13601 -> {
                            webResult = true
                            val imagePath = data.getStringExtra("photo_path")
                            if (TextUtils.isEmpty(imagePath)) {
                                ToastUtils.showLong("未识别到身份证信息，请重新选择上传")
                            } else {
                                val imageBitmap = BitmapFactory.decodeFile(imagePath)
                                if (imageBitmap == null) {
                                    ToastUtils.showLong("未识别到身份证信息，请重新选择上传")
                                } else {
                                    cardHandler.recognizeCard(activity, imageBitmap, requestCode, imagePath!!)
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            LogHelper2.logTagged("Log", "CardOcrResultHandler", "选相册 拿file  异常     :$e")
        }
        // The base class sees the result only when none of the branches above claimed it.
        return webResult || super.handleWebResult(activity, requestCode, resultCode, data)
    }

    /**
     * parseHttpParams(null) returns null, so this overload always attaches a null params map.
     */
    override fun gotofundbuypage(webcode: String?) {
        super.gotofundbuypage(webcode)
        val intent = Intent(mContext, TradePlatformActivity::class.java)
        intent.putExtra("key_operation", "purchase")
        intent.putExtra("key_wind_code", webcode)
        intent.putExtra("key_params_map", parseHttpParams(null))
        mContext.startActivity(intent)
    }

    /**
     * A channel id that is not a number throws NumberFormatException inside the try, and no
     * account screen opens.
     */
    override fun openaccount(channelid: String?) {
        super.openaccount(channelid)
        if (!TextUtils.isEmpty(channelid)) {
            try {
                val id = channelid?.toInt()
                TradePlatformManager.getInstance().openAccount(
                    mContext as Activity,
                    id!!
                )
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Posting on the keyboard's root view runs the error update on that view's UI thread; null
     * text is shown as "".
     */
    override fun promptTradePwdKeyboard(text: String?) {
        val keyboard = TradePwdKeyboardManager.keyboard
        if (keyboard != null) {
            keyboard.rootView.post(ErrorMessageRunnable(keyboard, text ?: ""))
        }
    }

    override fun hideTradePwdKeyboard() {
        val keyboard = TradePwdKeyboardManager.keyboard
        if (keyboard != null) {
            keyboard.dismiss()
        }
    }

    /**
     * The word field, the numeric input and currentText are all reset, so no partial entry is left
     * in any of them.
     */
    override fun clearTradePwdKeyboard() {
        val keyboard = TradePwdKeyboardManager.keyboard
        if (keyboard == null) {
            return
        }
        keyboard.wordEdit.setText("")
        keyboard.numInput.setValues("")
        keyboard.currentText = ""
    }

    /**
     * Only an active, connected network counts. Wi-Fi maps to "wifi" and mobile to "mobile"; any
     * other type, for example Ethernet, gives "none".
     */
    override fun network(): String {
        val cm = mContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.activeNetworkInfo
        if (netInfo != null && netInfo.isConnected) {
            val type = netInfo.typeName
            if ("WIFI".equals(type, ignoreCase = true)) {
                return "wifi"
            } else if ("MOBILE".equals(type, ignoreCase = true)) {
                return "mobile"
            } else return "none"
        } else {
            return "none"
        }
    }

    /**
     * True when at least one installed activity resolves the intent with MATCH_DEFAULT_ONLY; a
     * null intent throws.
     */
    override fun isHasInstall(intent: Intent?): Boolean {
        val packageManager = mContext.packageManager
        // 查询能处理该 Intent 的已安装程序
        val token =
            packageManager.queryIntentActivities(intent!!, PackageManager.MATCH_DEFAULT_ONLY)
        return if (token.size > 0) {
            true
        } else {
            false
        }
    }

    override fun jumpMessageList(type: String?, id: String?) {
        super.jumpMessageList(type, id)
        val intent = Intent(mContext, MessageHomeActivity::class.java)
        mContext.startActivity(intent)
    }

    /**
     * Only "camera", "record" and "location" are recognised, and any other name gives false.
     * "record" is true only when both the audio-recording and audio-settings permissions are
     * granted.
     */
    override fun checkPermission(permissionName: String?): Boolean {
        val permissions: Array<String>
        val msgResId: String
        when {
            TextUtils.equals(permissionName, "camera") -> {
                permissions = arrayOf<String>(Manifest.permission.CAMERA)
                msgResId = AppContext.getString(R.string.permission_camera_alert_tip)
            }
            TextUtils.equals(permissionName, "record") -> {
                permissions = arrayOf<String>(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.MODIFY_AUDIO_SETTINGS
                )
                msgResId = AppContext.getString(R.string.permission_voice_alert_tip)
            }
            TextUtils.equals(permissionName, "location")-> {
                permissions = arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION)
                msgResId = AppContext.getString(R.string.permission_location_alert_tip)
            }
            else -> {
                return false
            }
        }
        if (CommonUtil2.lengthOrZero(permissions) <= 0) {
            return false
        }
        return PermissionManager.getInstance().hasPermissions(mContext, permissions)
    }

    /**
     * After storage permission is granted, the regex keeps only the text after "base64,". For
     * example "data:image/png;base64,iVBOR..." becomes "iVBOR...". Input without that marker is
     * ignored silently. Saving happens only from an Activity context, and an empty save result
     * shows the failure toast.
     */
    override fun savePicToThumb(base64Pic: String?) {
        val storagePermissions = arrayOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val msgResId=StringBuilder(AppContext.getString(R.string.permission_allow_alert_tip_msg1))
            .append(AppContext.getString(R.string.permission_file_alert_tip))
            .append(AppContext.getString(R.string.permission_savepicservice_alert_tip))

        AppUtils2.requestPermissions(ActivityUtils.getTopActivity(), msgResId.toString(), storagePermissions, null, object : PermissionUtils.FullCallback {
            override fun onDenied(deniedForever: List<String>, denied: List<String>) {
                ToastUtils.showShort("请进行存储权限授权")
            }

            override fun onGranted(granted: List<String>) {
                if (!TextUtils.isEmpty(base64Pic) && RegexUtil.doesMatchRegex("(?<=base64,).*\\b", base64Pic)) {
                    val imageBitmap = Base64Helper.decodeBase64StringToBitmap(RegexUtil.extractRegexTarget("(?<=base64,).*\\b", base64Pic))
                    val context = mContext
                    if (context is Activity) {
                        val result = ImageSaver.saveBitmap(context, imageBitmap)
                        if (TextUtils.isEmpty(result)) {
                            ToastUtils.showShort("保存失败")
                        } else {
                            ToastUtils.showShort("保存成功")
                        }
                    }
                }
            }
        })
    }

    /**
     * Stores the callback under 13538 before starting the capture screen, so handleWebResult can
     * find it; a new scan replaces an earlier pending callback.
     */
    override fun scanBankCard(callback: String?) {
        super.scanBankCard(callback)
        val context = mContext
        val session = requestSession
        val params = HashMap<String, String>()
        params["callBack"] = callback ?: ""
        session[13538] = params
        val intent = Intent(context, CaptureActivity::class.java)
        val activity = context as RootWindActivity
        activity.startActivityForResult(intent, 13538)
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out)
    }

    /**
     * Hands the type, callback and shared requestSession to the source-choice sheet, which decides
     * how the image is obtained.
     */
    override fun scanIDCard(type: String?, callback: String?) {
        super.scanIDCard(type, callback)
        ScanStrategyLoader.load(ImageSourceSheetCallback(mContext, requestSession, type ?: "", callback ?: ""))
    }

    /**
     * When all-files access is missing on API 30 and above, only the settings screen opens and the
     * scan does not start, so the page must call again after access is granted. API 33 and above
     * asks for camera and media-image permissions; lower levels ask for camera and storage.
     */
    override fun scanCardByType(type: String?, callback: String?) {
        super.scanCardByType(type, callback)
        val context = mContext
        val session = requestSession
        val appContext = AppLifecycleManager.InstanceHolder.instance.getCurrentActivity()
        val sdkInt = Build.VERSION.SDK_INT
        // Android 11 及以上需先获得所有文件访问权限
        val canRequest: Boolean
        if (sdkInt >= 30 && !Environment.isExternalStorageManager()) {
            appContext.startActivity(Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"))
            canRequest = false
        } else {
            canRequest = true
        }
        if (canRequest) {
            PermissionHelper.requestPermissions(
                context,
                if (sdkInt >= 33) arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
                else arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                CardScanTask(context, session, type ?: "", callback ?: ""),
                AppContext.getString(R.string.permission_rationale_camera)
            )
        }
    }

    /**
     * Sending feedback needs an Activity context; otherwise nothing happens.
     */
    override fun onWebToSendEmail() {
        if (mContext is Activity) {
            FeedbackMailer().sendFeedback(mContext as Activity)
        }
    }

    /**
     * A code without a dot gets ".OF" added, so "000001" becomes "000001.OF". "000001.OF" is kept
     * as it is, and null passes through unchanged.
     */
    private fun preRedeem(code: String?, name: String?) {
        var code = code
        if (code != null && !code.contains(".")) {
            code += ".OF"
        }
        AppHelper.trackUserAction("802400050003")
        val intent = Intent(mContext, TradePlatformActivity::class.java)
        intent.putExtra("key_operation", "redeem")
        intent.putExtra("key_wind_code", code)
        intent.putExtra("key_fund_name", name)
        mContext.startActivity(intent)
    }

    /**
     * Splits on "&" and then "=". Only pairs with exactly two parts are kept, values stay
     * undecoded strings, and a repeated key keeps its last value. For example "a=1&b=&c=x=y" gives
     * {a=1, b=""}. A null input returns null instead of an empty map.
     */
    private fun parseHttpParams(httpParams: String?): HashMap<String, Any>? {
        var paramsMap: HashMap<String, Any>? = null
        if (httpParams != null) {
            paramsMap = HashMap()
            val params = httpParams.split("&").toTypedArray()
            for (i in params.indices) {
                if (params[i] != null) {
                    val param = params[i].split("=").toTypedArray()
                    if (param.size == 2) {
                        paramsMap[param[0]] = param[1]
                    }
                }
            }
        }
        return paramsMap
    }

    private fun userHasLogined(): Boolean {
        return SessionManager.getInstance().isLoggedIn
    }

    /**
     * A button id of 0 becomes null, so the string overload falls back to its default labels.
     */
    private fun popDialog(
        titleId: Int,
        messageId: Int,
        positiveButtonId: Int,
        negativeButtonId: Int,
        onClickListener: DialogInterface.OnClickListener?
    ) {
        popDialog(
            mContext.getString(titleId),
            mContext.getString(messageId),
            if (positiveButtonId == 0) null else mContext.getString(positiveButtonId),
            if (negativeButtonId == 0) null else mContext.getString(negativeButtonId),
            onClickListener
        )
    }

    /**
     * Uses the shared common-dialog layout for title and message. The positive button runs the
     * given listener, and the negative button only dismisses. Empty labels default to "确定" and
     * "取消".
     */
    private fun popDialog(
        title: String,
        message: String,
        positiveButtonText: String?,
        negativeButtonText: String?,
        onClickListener: DialogInterface.OnClickListener?
    ) {
        val builder = AlertDialog.Builder(mContext)
        val contentView = (mContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.dialog_common, null) as LinearLayout
        (contentView.findViewById<View>(R.id.dialog_title) as TextView).text = title
        (contentView.findViewById<View>(R.id.dialog_message) as TextView).text = message
        builder.setView(contentView)
        builder.setPositiveButton(
            if (TextUtils.isEmpty(positiveButtonText)) "确定" else positiveButtonText,
            onClickListener
        )
        builder.setNegativeButton(
            if (TextUtils.isEmpty(negativeButtonText)) "取消" else negativeButtonText
        ) { dialog, which -> dialog.dismiss() }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Opens the app's notification settings, passing the package and uid under both the platform
     * extra keys and the "app_package"/"app_uid" keys. When that launch throws, for example
     * because no activity handles the action, the app details screen opens instead.
     */
    private fun jump2PushFlagSetting(context: Context) {
        try {
            val intent = Intent()
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
            intent.putExtra("android.provider.extra.CHANNEL_ID", context.applicationInfo.uid)
            intent.putExtra("app_package", context.packageName)
            intent.putExtra("app_uid", context.applicationInfo.uid)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            // 出现异常则跳转到应用设置界面
            val intent = Intent()
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"

            //下面这种方案是直接跳转到当前应用的设置界面。
            val uri: Uri =
                Uri.fromParts("package", context.packageName, null)

            intent.data = uri

            context.startActivity(intent)
        }
    }

    companion object {
        /**
         * Request codes for startActivityForResult; they must not clash with the other codes this
         * delegate uses, such as 13538.
         */
        const val RESULT_WEB_LOGIN = 13537
        const val RESULT_SHOW_FLOATING_PLAYER = 13539
        /**
         * The only message type sendMessage's listener handles.
         */
        private const val SHOW_LOAD_URL = 11001
        /**
         * Shared by every delegate instance, so the login debounce applies across all web screens.
         */
        private var lastMills2Login: Long = 0

        /** Debug switch (long press on the account screen): ID scans go to the remote recognizer. */
        @JvmField
        var forceOnlineScan = false
    }
}
