/*
 * Hosts a web page in a shell WebView under a native navigation bar, and builds the load URL from
 * intent extras. initViews first runs parseIntent to fill the configuration fields, then builds
 * the title view, colours the status bar, installs the WebView delegate, chrome client and focus
 * handling, sets up the share button, and finally calls loadPageUrl. The chromeClient field
 * handles fullscreen video by placing the video view, with a transparent gesture overlay on top,
 * over the decor view. It passes file choosing to fileChooserClient, whose picker result
 * onActivityResult turns into a file Uri for the page. Event bus registration follows onStart and
 * onStop, and onDestroy releases the download dialog, the floating tip window and any speech
 * engine.
 */
package wind.deposit.bussiness.recommend.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.selmetix.db.CommDao
import com.selmetix.init.component.BaseApplication
import com.selmetix.init.config.CommonValue
import com.selmetix.log.log1.LogHelper
import com.selmetix.log.log2.WLog2
import com.selmetix.sky.SkyProcessor

import datamodel.ImageViewModel

import androidx.lifecycle.ViewModelProvider

import app.core.AppConfig
import app.sky2.ServerList
import h.m.s.util.CommonUtil2
import app.support.PreferenceStore
import app.support.ResourceHelper
import app.config.BaseConfig
import app.eventbus.EventBusHelper
import app.util.AppUtils2
import app.common.util.AppHelper
import app.net.PdfConfirmListener
import app.net.FinishOnClickListener
import app.net.PdfDownloader
import app.net.PdfViewCallback
import app.session2.SessionManager
import app.trade.TradePlatformManager
import app.login.manager.LoginManager
import app.view.listener.BaseConfirmDialog
import app.chat.primarymenu.SendButtonStateUpdater
import app.chat.primarymenu.InputMenuSendCallback
import app.chat.viewmodel.RecordViewModel
import app.event.avatar.AvatarClipBackEvent
import account.profile.ImageConfirmListener
import account.profile.ReviewStatusNotifier.UploadCallback
import cmd.model.CmdRequest
import cmd.http.CmdRequestHandler
import cmd.http.CmdHttpClient
import web.callbacks.JsCallbackClickListener
import web.callbacks.LoadUrlRunnable
import web.callbacks.ScrollToTopListener
import web.callbacks.VoiceMessageCallback
import web.callbacks.TitleUpdateRunnable
import web.callbacks.LoginResultCallback
import web.callbacks.ChatInputMenuListener
import web.callbacks.JsResultCallback

import upload.DebugConfig
import com.blankj.utilcode.util.BarUtils
import wind.logging.LogHelper2

import ui.UIAlertView
import ui.UIButton
import ui.UINavigationBar
import ui.UITextView

import wind.deposit.R
import wind.deposit.alicechat.AliceImChatInputMenu
import wind.deposit.bussiness.interconnect.login.net.model.UserSettings
import wind.deposit.bussiness.news.view.PeaceCallShareModel
import wind.deposit.bussiness.recommend.webshell.delegate.ShareDelegate
import wind.deposit.bussiness.recommend.webshell.listener.IWebProgressListener
import wind.deposit.bussiness.recommend.webshell.model.ShareConfig
import wind.deposit.bussiness.recommend.webshell.model.ShareContent
import wind.deposit.bussiness.dradebex.PresenterWebView
import wind.deposit.bussiness.dradebex.WebDelegate
import wind.deposit.bussiness.dradebex.view.BaseSwipeWebActivity
import wind.deposit.home.model.ActiveTabEvent
import wind.deposit.home.model.StopAllWebAIVoiceEvent
import wind.deposit.pdf.model.PdfDownloadRecord

import java.io.File
import java.util.HashMap
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Open so that subclasses can override parseIntent and loadPageUrl. Page load progress arrives
 * through the IWebProgressListener callback, which onProgressUpdate implements.
 */
open class WebViewActivity : BaseSwipeWebActivity(), IWebProgressListener {
    companion object {
        const val DEFAULT_CODE = 0x00
    }

    /**
     * Transparent view that catches taps over the fullscreen video. It is created in
     * onShowCustomView and set back to null in onHideCustomView.
     */
    @JvmField
    var touchOverlay: View? = null
    /**
     * Callback WebView supplied with the current fullscreen view. onHideCustomView calls it once
     * and then clears it.
     */
    @JvmField
    var customViewCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * Non-null only while a fullscreen view is shown. It guards against a second fullscreen
     * request, and onHideCustomView uses it to find the container to remove.
     */
    @JvmField
    var customView: View? = null
    /**
     * Orientation that was requested before fullscreen started, restored when fullscreen ends.
     */
    @JvmField
    var savedOrientation: Int = 0
    /**
     * Assumed display state of the page element with id videoControlBarId. It starts false, so the
     * first accepted single tap sets the element to flex.
     */
    @JvmField
    var videoControlsVisible: Boolean = false
    /**
     * Time in milliseconds of the last accepted single tap, used for the 300 ms debounce. A double
     * tap resets it to 0 so the next single tap is not blocked.
     */
    @JvmField
    var lastTapTime: Long = 0

    /**
     * Chrome client that initViews assigns to the WebView. It grants microphone access, handles
     * fullscreen video itself, and leaves file choosing to fileChooserClient.
     */
    @JvmField
    val chromeClient: WebChromeClient = object : WebChromeClient() {
        // Grants only audio capture, and only when the page asked for it. Other resources
        // requested together with it are neither granted nor denied here. A null request makes the
        // !! throw.
        override fun onPermissionRequest(request: PermissionRequest?) {
            val requestedResources = request!!.resources
            for (r in requestedResources) {
                if (r == PermissionRequest.RESOURCE_AUDIO_CAPTURE) {
                    // 授予音频采集权限
                    request.grant(arrayOf(PermissionRequest.RESOURCE_AUDIO_CAPTURE))
                    break
                }
            }
        }

        // Delegates to fileChooserClient, which the init block creates. If that client is null the
        // result is false, which tells WebView no chooser was opened.
        @SuppressLint("NewApi")
        override fun onShowFileChooser(
            view: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: WebChromeClient.FileChooserParams?,
        ): Boolean {
            return fileChooserClient?.onShowFileChooser(view, filePathCallback, fileChooserParams) ?: false
        }

        // Only one fullscreen view at a time. A second request is refused at once by telling its
        // own callback that the view is hidden.
        override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
            // 进入全屏模式
            if (customView != null) {
                callback.onCustomViewHidden()
                return
            }
            customView = view
            customViewCallback = callback
            // 保存原始方向并切换到横屏
            savedOrientation = requestedOrientation
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

            // 隐藏状态栏和导航栏
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            touchOverlay = View(this@WebViewActivity)
            val overlayParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            touchOverlay!!.layoutParams = overlayParams
            // 获取屏幕的度量信息
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            // 底部 20% 区域不覆盖
            val bottomHeightPixels = displayMetrics.heightPixels / 5
            overlayParams.bottomMargin = bottomHeightPixels
            touchOverlay!!.layoutParams = overlayParams
            // Being clickable and focusable lets the overlay take touches instead of passing them
            // to the video view under it.
            touchOverlay!!.isClickable = true
            touchOverlay!!.isFocusable = true
            touchOverlay!!.isFocusableInTouchMode = true
            // 设置背景颜色透明，以便显示全屏视频但不影响交互
            touchOverlay!!.setBackgroundColor(Color.TRANSPARENT)

            // 设置触摸事件处理
            touchOverlay!!.setOnTouchListener(object : View.OnTouchListener {
                // The detector turns the raw touch stream from onTouch into single-tap and
                // double-tap callbacks.
                private val gestureDetector = GestureDetector(
                    this@WebViewActivity,
                    object : GestureDetector.SimpleOnGestureListener() {
                        // Returning true on down is needed for the detector to go on reporting
                        // taps for this gesture.
                        override fun onDown(e: MotionEvent): Boolean {
                            return true
                        }

                        // Runs on tap-up, before the detector can know whether a second tap will
                        // follow. It toggles the page's control bar between none and flex.
                        override fun onSingleTapUp(e: MotionEvent): Boolean {
                            // 防抖延迟 300ms
                            val currentTime = System.currentTimeMillis()
                            // Debounce: a tap 250 ms after the last accepted one is ignored, while
                            // a tap 300 ms or more later toggles the bar.
                            if (currentTime - lastTapTime < 300) {
                                return true // 防止频繁点击
                            }
                            // The script result is not read, so the flag flips whether or not the
                            // page has an element with that id.
                            if (videoControlsVisible) {
                                mShellWebView.evaluateJavascript(
                                    "document.getElementById('videoControlBarId').style.display = 'none';",
                                    null
                                )
                            } else {
                                // 否则显示
                                mShellWebView.evaluateJavascript(
                                    "document.getElementById('videoControlBarId').style.display = 'flex';",
                                    null
                                )
                            }
                            // 切换视频控制条的状态（显示或隐藏）
                            videoControlsVisible = !videoControlsVisible
                            // 更新上一次点击的时间戳
                            lastTapTime = currentTime

                            return true
                        }

                        // Plays or pauses only the first video element on the page. It does
                        // nothing when the page has no video.
                        override fun onDoubleTap(e: MotionEvent): Boolean {
                            // 处理双击事件：点击播放/暂停
                            val playPauseScript =
                                "(function(){" +
                                        "var videos = document.getElementsByTagName('video');" +
                                        "if(videos.length > 0){" +
                                        "var video = videos[0];" +
                                        "if(video.paused){video.play();}else{video.pause();}" +
                                        "}" +
                                        "})()"
                            mShellWebView.evaluateJavascript(playPauseScript, null)
                            // Clearing the timestamp means the debounce cannot swallow the first
                            // single tap after a double tap.
                            lastTapTime = 0
                            return true
                        }

                        // Consumes the down, move and up events that belong to the second tap of a
                        // double tap.
                        override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                            return true
                        }

                    })

                // Every event goes to the detector and is consumed, so nothing reaches the video
                // through the covered area.
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    // 让手势识别器处理触摸事件
                    gestureDetector.onTouchEvent(event)
                    return true
                }
            })


            // 将视频视图添加到全屏容器中
            val decor = window.decorView as FrameLayout

            // 添加视频视图
            val fullscreenContainer = FrameLayout(this@WebViewActivity)
            fullscreenContainer.addView(
                customView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )

            // 添加 overlay 视图
            fullscreenContainer.addView(touchOverlay)

            decor.addView(
                fullscreenContainer,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )

            // 隐藏原始的 WebView
            mShellWebView.visibility = View.INVISIBLE
        }

        // Does nothing when no fullscreen view is active, so repeated hide calls are harmless.
        override fun onHideCustomView() {
            // 退出全屏模式
            if (customView == null) return

            // 恢复原始方向
            requestedOrientation = savedOrientation

            // 恢复状态栏和导航栏
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE

            // Looks through the decor view's direct FrameLayout children for the one holding
            // customView and removes only that child.
            val decor = window.decorView as FrameLayout
            for (i in 0 until decor.childCount) {
                val child = decor.getChildAt(i)
                if (child is FrameLayout) {
                    val index = child.indexOfChild(customView)
                    if (index != -1) {
                        decor.removeView(child)
                        break
                    }
                }
            }

            // These fields are cleared only after the search above, because the search needs
            // customView to find the container.
            customView = null
            touchOverlay = null


            mShellWebView.visibility = View.VISIBLE
            // WebView is told the view is hidden only after the layout and orientation have been
            // restored.
            if (customViewCallback != null) {
                customViewCallback!!.onCustomViewHidden()
                customViewCallback = null
            }
        }
    }

    /**
     * Share button on the right side of the navigation bar. touchEvent recognises it by its tag
     * "SHARE".
     */
    @JvmField
    var shareButton: UIButton? = null
    /**
     * Set once the tip window is added, and never reset after the tip is dismissed. So
     * showOriginalTip adds the tip at most once per activity instance.
     */
    @JvmField
    var overlayAdded: Boolean = false
    /**
     * Tip view currently attached to the WindowManager. onDestroy removes it only while this is
     * non-null and overlayAdded is true.
     */
    @JvmField
    var originalTipView: View? = null
    /**
     * Set when the activity finishes because of a popvc tab event. In that case onDestroy skips
     * removing the player event listener.
     */
    @JvmField
    var exiting: Boolean = false
    /**
     * Set when the type extra is "news", compared without regard to case. It switches loadPageUrl
     * to the news query parameters and fixes the page title.
     */
    @JvmField
    var isNews: Boolean = false

    /**
     * Defaults to true. It chooses loadUrl over loadOriginWebUrl, and decides whether the share
     * button or the snapshot container is shown.
     */
    @JvmField
    var isSnapShot = true
    /**
     * True when the preference smart_text equals wind. It selects newsOpenStyle=wind over
     * original. The tip click sets it to true before reloading.
     */
    @JvmField
    var smartTextWind = false
    @JvmField
    var progressBar: ProgressBar? = null
    @JvmField
    var snapShotContainer: LinearLayout? = null
    @JvmField
    var url: String? = null
    /**
     * In snapshot mode, a non-empty value makes the share button visible.
     */
    @JvmField
    var snapShotUrl: String? = null
    @JvmField
    var title: String? = null
    @JvmField
    var type: String? = null

    /**
     * When true, and the page is not news, loadPageUrl adds wind.sessionid, but only if the
     * session id is non-empty.
     */
    @JvmField
    var needSessionId: Boolean = false
    @JvmField
    var needVersion: Boolean = false
    /**
     * When both the name and the params are non-empty, onPageFinished calls the function as
     * name('params'). For example, init and abc give javascript:init('abc').
     */
    @JvmField
    var triggerJsName: String? = null
    @JvmField
    var triggerJsParams: String? = null
    @JvmField
    var hideTitleBar: Boolean = false
    /**
     * Zero means a transparent status bar with light styling. The navigation_bar colour is always
     * shown with dark mode. Any other colour uses statusDarkMode.
     */
    @JvmField
    var statusBarColor: Int = 0
    @JvmField
    var statusDarkMode: Boolean = false
    @JvmField
    var shareDelegate: ShareDelegate? = null
    /**
     * At most one is pending. It is answered with null when it is replaced, denied or empty, and
     * with a one-element array when a file path is found.
     */
    @JvmField
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    @JvmField
    var titleView: TextView? = null
    @JvmField
    var subtitleView: TextView? = null
    /**
     * Script run after each page load. While it is non-empty, the title request in onPageFinished
     * is skipped.
     */
    @JvmField
    var script: String? = null
    /**
     * Created lazily on the first download and reused afterwards. While it is showing, further
     * download requests are ignored.
     */
    @JvmField
    var downloadAlert: UIAlertView? = null
    @JvmField
    var finishOnPause: Boolean = false
    /**
     * Set by the init block. The init block runs after this null initializer, so its assignment is
     * the one that stays.
     */
    private var fileChooserClient: WebChromeClient? = null
    override fun isShowNativeHead(): Int {
        return 0
    }

    /**
     * Initialized only when the is_alice extra is true. Reading it in any other case throws
     * UninitializedPropertyAccessException.
     */
    lateinit var chatViewModel: RecordViewModel

    /**
     * Null unless is_alice is true. Its presence selects the WebDelegate constructor and the
     * speech engine cleanup in onDestroy.
     */
    @JvmField
    var chatInputMenu: AliceImChatInputMenu? = null

    /**
     * Only calls super. The new intent is not parsed and the page is not reloaded.
     */
    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    /**
     * After each load it runs, in this order: the trigger function, the extra script, then a focus
     * and click on the first input after 500 ms.
     */
    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        if (mShellWebView != null) {
            if (!TextUtils.isEmpty(triggerJsName) && !TextUtils.isEmpty(triggerJsParams)) {
                mShellWebView.loadUrl("javascript:" + triggerJsName + "('" + triggerJsParams + "')")
            }
            if (!TextUtils.isEmpty(script)) {
                mShellWebView.loadUrl("javascript:" + script)
            }
            mShellWebView.loadUrl(
                "javascript:" +
                        "(function() { " +
                        "setTimeout(function() { " +
                        "var input = document.querySelectorAll('input')[0]; " +
                        "if(input) { " +
                        "    input.focus();" +
                        "     input.click(); " +
                        "} " +
                        "}, 500); " +  // 延迟 500 毫秒
                        "})()"
            )
        }

        // Asks the page for the content of its wind-app-skip-title meta tag. JsResultCallback
        // receives the result.
        if (TextUtils.isEmpty(script)) {
            // 向网页端请求标题
            mShellWebView.evaluateJavascript(
                "document.getElementsByName('wind-app-skip-title')[0]['content']",
                JsResultCallback(this, view)
            )
        }
    }

    /**
     * Progress may arrive off the UI thread, so the bar is updated inside post. The bar is shown
     * for any value and hidden once progress reaches 100.
     */
    override fun onProgressUpdate(newProgress: Int) {
        post(Runnable {
            if (progressBar == null) return@Runnable
            if (progressBar!!.visibility != View.VISIBLE) {
                progressBar!!.visibility =
                    View.VISIBLE
            }
            progressBar!!.progress = newProgress
            if (newProgress == 100) {
                progressBar!!.visibility = View.GONE
            }
        })
    }

    /**
     * Fills the configuration fields that initViews and loadPageUrl read later. It must therefore
     * run before both of them.
     */
    open fun parseIntent(intent: Intent) {
        title = intent.getStringExtra("title")
        url = intent.getStringExtra("url")
        type = intent.getStringExtra("type")
        if (type != null && type!!.equals("news", ignoreCase = true)) {
            isNews = true
            smartTextWind =
                PreferenceStore.getInstance().prefs.getString("smart_text", "original") == "wind"
        }
        // This extra is read from the activity's own intent, not from the intent parameter.
        this.snapShotUrl = getIntent().getStringExtra("snap_shot_url")
        isSnapShot = intent.getBooleanExtra("is_snap_shot", true)

        needSessionId = intent.getBooleanExtra("need_session_id", false)
        needVersion = intent.getBooleanExtra("need_version", false)
        triggerJsName = intent.getStringExtra("trigger_js_name")
        triggerJsParams = intent.getStringExtra("trigger_js_params")
        hideTitleBar = intent.getBooleanExtra("hideTitleBar", false)
        // When the extra is absent, the navigation_bar colour is used, which initViews then shows
        // with dark status bar styling.
        statusBarColor = intent.getIntExtra("statusBarColor", ResourceHelper.getColor(R.color.navigation_bar))
        statusDarkMode = intent.getBooleanExtra("isStatusDarkMode", false)
        script = intent.getStringExtra("script")

        // A new ShareDelegate is created on each call. Share data from the extra is loaded into it
        // only when that extra is present.
        shareDelegate = ShareDelegate(this)

        if (intent.hasExtra("extra")) {
            val message = intent.getStringExtra("extra")
            shareDelegate!!.paseShareData(message)
        }

        // Alice聊天
        if (intent.getBooleanExtra("is_alice", false)) {
            chatViewModel = ViewModelProvider(this).get(RecordViewModel::class.java)
            chatViewModel.records.observe(this, VoiceMessageCallback(this))
            chatInputMenu = AliceImChatInputMenu(this)
            val menu = chatInputMenu!!
            // The enabled flag makes sure the send listener on the primary menu is installed only
            // once for this menu.
            if (!menu.enabled) {
                menu.primaryMenu.setChatPrimaryMenuListener(InputMenuSendCallback(menu))
                menu.enabled = true
            }
            chatInputMenu!!.setChatInputMenuListener(ChatInputMenuListener(this))
            // At this point the WebView may not have a WebDelegate yet. initViews later installs
            // one built with the menu.
            if (mShellWebView.delegate is WebDelegate) {
                (mShellWebView.delegate as WebDelegate).setChatInputMenu(menu)
            }
            val navigation_container = mShellWebView.parent.parent as ViewGroup
            navigation_container.findViewById<LinearLayout>(R.id.input_menu_container).addView(chatInputMenu)
        }

    }

    /**
     * Builds the final URL and loads it, and clears the WebView history first. initViews,
     * onRefresh, onResume after an ad jump, and the tip click all call it.
     */
    open fun loadPageUrl() {
        mShellWebView.clearHistory()

        var current_url: String?
        current_url = url
        // The separator comes from PresenterWebView.getUrlAppendFlag, followed by
        // wind.sessionid=<id>. A null url is loaded unchanged.
        if (needSessionId && !isNews && !TextUtils.isEmpty(SkyProcessor.getInstance().sessionID) && current_url != null) {
            current_url =
                "$current_url${PresenterWebView.getUrlAppendFlag(current_url)}wind.sessionid=${SkyProcessor.getInstance().sessionID}"
        }
        // A failure while reading the version is caught and only printed, and the URL is left as
        // it was.
        if (needVersion) {
            try {
                val version = (BaseApplication.getInstance().config as BaseConfig).version
                if (version != null && current_url != null) {
                    current_url += PresenterWebView.getUrlAppendFlag(current_url) + "wind.mmversion=" + version
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // News parameters are appended with a bare &, which assumes the URL already has a query.
        // For example, u?id=1 with original style gives
        // u?id=1&newsOpenStyle=original&device=android&terminaltype=wft.m&version=V&newsopenstyle=wind.
        if (isNews) {
            var newsUrl: String
            if (smartTextWind) {
                newsUrl = current_url + "&newsOpenStyle=wind"
            } else {
                newsUrl = current_url + "&newsOpenStyle=original"
            }
            // The contains checks are case-sensitive. They only stop duplicates that are spelled
            // exactly this way.
            if (!newsUrl.contains("&device=android")) {
                newsUrl = newsUrl + "&device=android"
            }

            if (!newsUrl.contains("&terminaltype=")) {
                newsUrl = newsUrl + "&terminaltype=wft.m"
            }

            if (!newsUrl.contains("&version=")) {
                newsUrl = newsUrl + "&version=" + (BaseApplication.getInstance().config as BaseConfig).version
            }

            // An empty shared key is replaced with wind. This also changes the shared CommonValue
            // for other code that reads it.
            if (TextUtils.isEmpty(CommonValue.commonKey)) {
                CommonValue.commonKey = "wind"
            }
            current_url = newsUrl + "&newsopenstyle=" + CommonValue.commonKey
        }

        if (this.isSnapShot) {
            mShellWebView.loadUrl(current_url)
        } else {
            mShellWebView.loadOriginWebUrl(current_url)
        }
        // Shows the final URL only when debugging is enabled.
        if (DebugConfig.debugEnabled) {
            ToastUtils.showShort("url : ${current_url}", *arrayOf<Any>())
        }
    }

    /**
     * The order matters: parseIntent fills the fields that the title, status bar, delegate and
     * share sections read, and loadPageUrl runs last.
     */
    override fun initViews() {
        // Logs whether FLAG_SECURE was set before the next line clears it.
        LogHelper2.logTagged("Log", "WebViewActivity", " secure flag isLocked? " + ((window != null) && ((window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE) != 0)))

        AppHelper.clearWindowSecureFlag(this)
        progressBar = this.findViewById(R.id.pro_web)
        snapShotContainer = this.findViewById(R.id.snap_shot_container)
        navigationBar!!.setTitleEllipsize(TextUtils.TruncateAt.END)
        parseIntent(intent)
        // A vertical pair of title views: a bold 16sp title and a 12sp subtitle that stays hidden
        // until setPageTitle gives it text.
        val titleValue = LinearLayout(this)
        titleValue.orientation = LinearLayout.VERTICAL
        val contentPos = UITextView(this)
        contentPos.ellipsize = TextUtils.TruncateAt.END
        contentPos.isSingleLine = true
        contentPos.isEnabled = false
        contentPos.gravity = Gravity.CENTER
        val contentBis = UITextView(this)
        contentBis.ellipsize = TextUtils.TruncateAt.END
        contentBis.isSingleLine = true
        contentBis.isEnabled = false
        contentBis.gravity = Gravity.CENTER
        contentPos.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        contentPos.setTextColor(Color.BLACK)
        contentPos.setTypeface(Typeface.DEFAULT_BOLD)

        contentBis.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        contentBis.setTextColor(Color.BLACK)
        contentBis.setTypeface(Typeface.DEFAULT_BOLD)
        titleValue.addView(contentPos)
        titleValue.addView(contentBis)
        titleView = contentPos
        subtitleView = contentBis
        contentBis.visibility = View.GONE
        // The title area takes 9/14 of the screen width. For example, 1080 * 9 / 14 = 694 px,
        // after integer division.
        navigationBar!!.setTitleView(
            titleValue,
            AppConfig.screenWidth * 9 / 14, 0
        )

        // A missing title becomes an empty string. setPageTitle then leaves the title text
        // unchanged.
        if (title == null) {
            title = ""
        }
        setPageTitle(title)

        if (hideTitleBar) {
            hideNavigationBar(true)
        }

        val bColor = statusBarColor
        if (bColor == 0) {
            AppUtils2.setLightStatusBar(this, true);
            BarUtils.transparentStatusBar(this);
        } else if (bColor == ResourceHelper.getColor(R.color.navigation_bar)) {
            setStatusBarColor(ResourceHelper.getColor(R.color.navigation_bar), true);
        } else {
            setStatusBarColor(statusBarColor, statusDarkMode);
        }

        // The delegate built with the chat menu is used only when parseIntent created one.
        if (chatInputMenu != null) {
            mShellWebView.setShellDelegate(WebDelegate(this, this, chatInputMenu))
        } else {
            mShellWebView.setShellDelegate(WebDelegate(this, this))
        }
        mShellWebView.setWebProgressListener(this)
        mShellWebView.webChromeClient = chromeClient
        // 设置 WebView 获取焦点
        mShellWebView.isFocusable = true
        mShellWebView.isFocusableInTouchMode = true
        // 请求焦点
        mShellWebView.requestFocus(View.FOCUS_DOWN)
        // Moves focus back to the WebView on touch down and up, so page inputs can receive the
        // keyboard. Returning false lets the WebView still handle the touch.
        mShellWebView.setOnTouchListener { v, event ->
            val action = event.action
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                if (!v.hasFocus()) {
                    v.requestFocus()
                }
            }
            false
        }
        navigationBar!!.setListener(this)
        this.shareButton = UIButton(this)
        val size = UINavigationBar.ICON_HEIGHT
        val shareImgModel = ImageViewModel(
            R.drawable.icon_share_personal_center,
            R.drawable.icon_share_personal_center,
            size,
            size
        )
        val lp = RelativeLayout.LayoutParams(
            navigationBar!!.barHeight,
            navigationBar!!.barHeight
        )
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL)
        shareButton!!.layoutParams = lp
        shareButton!!.tag = "SHARE"
        navigationBar!!.addView(shareButton)
        shareButton!!.setImageModel(shareImgModel)
        shareButton!!.setTouchListener(this)
        // getIdentifier returns 0 when no f5_share id exists in this package.
        shareButton!!.id = resources.getIdentifier("f5_share", "id", packageName)

        shareButton!!.visibility = View.GONE // 默认不显示
        navigationBar!!.setDoubleClickListener(ScrollToTopListener(this))
        // Snapshot mode shows the share button only when there is a snapshot URL, and hides the
        // snapshot container. Otherwise the container is shown, and a tap on it goes to
        // JsCallbackClickListener.
        if (isSnapShot) { // 预览快照的情况
            if (!TextUtils.isEmpty(this.snapShotUrl)) {
                shareButton!!.visibility = View.VISIBLE
            } else {
                shareButton!!.visibility = View.GONE
            }
            snapShotContainer!!.visibility = View.GONE
        } else {
            shareButton!!.visibility = View.GONE
            snapShotContainer!!.visibility = View.VISIBLE
            snapShotContainer!!.setOnClickListener(JsCallbackClickListener(this))
        }
        // Share data from the intent overrides the snapshot rule, showing the button and colouring
        // the bar.
        if (shareDelegate != null && shareDelegate!!.hasShareData()) {
            shareButton!!.visibility = View.VISIBLE
            navigationBar!!.setBackGroundColor(ResourceHelper.getColor(R.color.navigation_bar))
        }
        loadPageUrl()
    }

    /**
     * Lets the page handle back first. evaluateJavascript returns the JSON text true when
     * webGoBack is defined, and in any other case handleBackPress runs.
     */
    override fun onBack() {
        this.mShellWebView.evaluateJavascript("typeof webGoBack != 'undefined'", object : ValueCallback<String?> {
            override fun onReceiveValue(s: String?) {
                if ("true" == s) {
                    mShellWebView.loadUrl("javascript:webGoBack();")
                    // After the page handles back, the home button is shown while the WebView
                    // still has history.
                    if (mShellWebView != null && mShellWebView.canGoBack() && navigationBar != null) {
                        navigationBar!!.setDefaultHome(true, false)
                    }
                } else {
                    handleBackPress()
                }
            }
        })
    }

    /**
     * Goes back in WebView history unless the current URL contains one of the peacall hosts. For
     * those pages, and when there is no history, the base class handles back.
     */
    fun handleBackPress() {
        if (mShellWebView != null && mShellWebView.canGoBack()) {
            val linkUrl = mShellWebView.url
            val serverList = ServerList.peacallHosts
            val serverName = ServerList.speedServerName
            var peaceCallPage = false
            if (!TextUtils.isEmpty(linkUrl)) {
                // Only the URL is lowercased. The hosts are matched exactly as ServerList stores
                // them.
                val tempLinkUrl = linkUrl.lowercase(Locale.getDefault())
                for (hostStr in serverList) {
                    if (tempLinkUrl.contains(hostStr)) {
                        peaceCallPage = true
                        break
                    }
                }
            }
            if (!peaceCallPage) {
                if (navigationBar != null) {
                    navigationBar!!.setDefaultHome(true, false)
                }
                mShellWebView.goBack()
                return
            }
            super.onBack()
            return
        }
        super.onBack()
    }

    /**
     * Requires the chat menu; it throws when the page is not a chat page. The send button state is
     * updated on the UI thread.
     */
    override fun setAnswerStatus(status: String) {
        val menu = chatInputMenu
        val primaryMenu = menu!!.primaryMenu
        ThreadUtils.runOnUiThread(SendButtonStateUpdater(primaryMenu, status))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Because 101 already differs from 16, this condition reduces to requestCode == 101. The
        // login result 16 from toLoginActivity therefore never enters this block.
        if ((requestCode != 16 || resultCode != RESULT_OK) && requestCode == 101) {
            if (filePathCallback == null) {
                return
            }
            // A cancelled picker, or one that returns no data, answers the page with null.
            var uri: Uri? = null
            if (data != null && resultCode == RESULT_OK) {
                uri = data.data
            }
            if (uri == null) {
                filePathCallback!!.onReceiveValue(null)
                filePathCallback = null
                return
            }
            WLog2.log(
                this,
                WLog2.LogLevel.M_INFO,
                "webviewAct",
                "onActivityResult" + uri.toString(),
            )
            var path: String? = null
            if (DocumentsContract.isDocumentUri(this, uri)) {
                val authority = uri.authority
                // Only the primary volume is resolved. For example, the id primary:Download/a.pdf
                // becomes <external storage>/Download/a.pdf. Other volumes leave path null.
                if ("com.android.externalstorage.documents" == authority) {
                    val docId = DocumentsContract.getDocumentId(uri)
                    val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    val type = split[0]
                    if ("primary".equals(type, ignoreCase = true)) {
                        path = Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                    }
                } else if ("com.android.providers.downloads.documents" == authority) {
                    // The document id is parsed as a long, so an id that is not a plain number
                    // makes Long.valueOf throw.
                    val id = DocumentsContract.getDocumentId(uri)
                    path = AppHelper.getFilePathFromCursor(
                        this,
                        ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"),
                            java.lang.Long.valueOf(id)
                        ), null, null
                    )
                } else if ("com.android.providers.media.documents" == authority) {
                    // The id type:number picks the media table, so image:42 queries Images with
                    // _id=42. Any other type leaves media null, and the !! throws.
                    var media: Uri? = null
                    val docId = DocumentsContract.getDocumentId(uri)
                    val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    val type = split[0]
                    if ("image" == type) {
                        media = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    } else if ("video" == type) {
                        media = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    } else if ("audio" == type) {
                        media = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                    path = AppHelper.getFilePathFromCursor(
                        this,
                        media!!,
                        "_id=?",
                        arrayOf(split[1])
                    )
                }
            } else {
                // URIs that are not document URIs are resolved by content query or by file path.
                // Any other scheme leaves path null.
                if ("content".equals(uri.scheme, ignoreCase = true)) {
                    path = AppHelper.getFilePathFromCursor(this, uri, null, null)
                } else if ("file".equals(uri.scheme, ignoreCase = true)) {
                    path = uri.path
                }
            }
            // A path that could not be found answers the page with null and clears the pending
            // callback.
            if (TextUtils.isEmpty(path)) {
                filePathCallback!!.onReceiveValue(null)
                filePathCallback = null
                return
            }
            // The page receives a file Uri built from the resolved path, not the picker's original
            // content Uri.
            val fileUri = Uri.fromFile(File(path))
            WLog2.log(
                this,
                WLog2.LogLevel.M_INFO,
                "webviewAct",
                "onActivityResult after parser uri:" + fileUri.toString()
            )
            filePathCallback!!.onReceiveValue(arrayOf(fileUri))
            filePathCallback = null
        }
    }

    /**
     * Opens the purchase screen only when logged in. Otherwise it starts login with request code
     * 16.
     */
    override fun onWebFundBuy(status: String?, fundId: String?) {
        super.onWebFundBuy(status, fundId)
        if (isLoginSuccess()) {
            TradePlatformManager.getInstance()
                .openPurchase(this, status, fundId)
        } else {
            toLoginActivity(16)
        }
    }

    /**
     * Returns without storing content when the config or the button is missing. Visibility changes
     * are posted to the UI thread, while the share content is stored at once.
     */
    override fun onUIShareConfig(
        shareConfig: ShareConfig?,
        shareContent: ShareContent,
        shortUrl: String?,
    ) {
        super.onUIShareConfig(shareConfig, shareContent, shortUrl)
        if (shareConfig == null || shareButton == null) {
            return
        }
        post(Runnable {
            if (shareConfig.shareable) {
                shareButton!!.visibility = View.VISIBLE
            } else {
                shareButton!!.visibility = View.GONE
            }
        })
        shareDelegate!!.setShareContent(shareContent)
    }

    /**
     * Stores the content and opens the share popup straight away.
     */
    override fun onUIShare(shareContent: ShareContent, shortUrl: String?) {
        super.onUIShare(shareContent, shortUrl)
        shareDelegate!!.setShareContent(shareContent)
        shareDelegate!!.showSharePopView()
    }

    /**
     * Acts only on ACTION_UP. A SHARE tag opens the share popup, the left button goes through
     * onBack, the right button is ignored, and every other tag goes to super.
     */
    override fun touchEvent(view: View?, event: MotionEvent) {
        if (event.action != MotionEvent.ACTION_UP) {
            return
        }
        val tag = view?.tag
        if ("SHARE" == tag) {
            if (shareDelegate != null) {
                shareDelegate!!.showSharePopView()
            }
            return
        } else if (tag != null && tag is Int) {
            val code = tag
            if (code == UINavigationBar.RIGHT_BUTTON) {
                return
            } else if (code == UINavigationBar.LEFT_BUTTON) {
                onBack()
                return
            }
        }
        super.touchEvent(view, event)
    }

    /**
     * 设置页面标题
     *
     * @param title     主标题
     * @param subtitle  子标题
     */
    override fun setPageTitle(title: String?, subtitle: String?) {
        // Text updates are posted to the UI thread. An empty title keeps the previous text, and
        // the subtitle is shown only when it is non-empty.
        super.setPageTitle(title, subtitle)
        post(Runnable {
            if (navigationBar != null) {
                if (titleView != null) {
                    if (!TextUtils.isEmpty(title)) {
                        titleView!!.text = title
                    }
                }
                if (subtitleView != null && !TextUtils.isEmpty(subtitle)) {
                    subtitleView!!.visibility = View.VISIBLE
                    subtitleView!!.text = subtitle
                } else {
                    subtitleView!!.visibility = View.GONE
                }
            }
        })
    }

    /**
     * 设置页面标题
     *
     * @param title 标题
     */
    override fun setPageTitle(title: String?) {
        // News pages always show a fixed title string and ignore the title they are given.
        if (!this.isNews) {
            setPageTitle(title, null)
        } else {
            setPageTitle("示例资管", null)
        }
    }

    /**
     * Waits 1300 ms when the title is empty or starts with http, and 900 ms for any other title,
     * before TitleUpdateRunnable runs.
     */
    fun captureSnapShot(view: WebView) {
        var isNetWorkTimeResonable = true
        // 标题为空或为 URL 地址时延长等待时间
        val counter =
            view.title
        if (!TextUtils.isEmpty(counter)) {
            if (!counter.startsWith("http")) {
                isNetWorkTimeResonable = false
            }
        }
        postDelayed(TitleUpdateRunnable(this, view), ((if (isNetWorkTimeResonable) 1300 else 900).toLong()))
    }

    override fun viewDidShow() {
        super.viewDidShow()
    }

    /**
     * Loads a javascript: URL on the UI thread, so callers on any thread can use it.
     */
    fun evaluateJsOnUiThread(jsScript: String) {
        runOnUiThread(LoadUrlRunnable(this, jsScript))
    }

    /**
     * Calls window.setSearchData with the JSON and the fixed second argument [{}]. An empty or
     * null string is skipped.
     */
    fun pushSearchData(jsonStr: String?) {
        if (TextUtils.isEmpty(jsonStr)) {
            return
        }
        evaluateJsOnUiThread("javascript:window.setSearchData('" + jsonStr + "'" + "," + "'" + "[{}]" + "'" + ")")
    }

    /**
     * The parse result is forced non-null, so text that does not parse throws. Only keys that are
     * present are copied into the share model.
     */
    override fun configLiveInfo(param: String) {
        val `object` = CommonUtil2.parseJsonObject(param)!!
        val shareModel = PeaceCallShareModel()
        if (`object`.containsKey("coverUrl")) {
            shareModel.setCoverUrl(`object`.getString("coverUrl"))
        }
        if (`object`.containsKey("shareUrl")) {
            shareModel.setShareUrl(`object`.getString("shareUrl"))
        }
        if (`object`.containsKey("title")) {
            shareModel.setTitle(`object`.getString("title"))
        }
        if (`object`.containsKey("anchorName")) {
            shareModel.setAnchorName(`object`.getString("anchorName"))
        }
        if (`object`.containsKey("startTime")) {
            shareModel.setStartTime(`object`.getString("startTime"))
        }
        if (`object`.containsKey("anchorImageUrl")) {
            shareModel.setAnchorImageUrl(`object`.getString("anchorImageUrl"))
        }
        shareDelegate!!.peaceCallShareModel = shareModel
    }

    /**
     * Adds a floating tip at the bottom of the window through WindowManager. Tapping it switches
     * news to wind style and reloads the page.
     */
    override fun showOriginalTip() {
        val windowManager =
            getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // 1. 创建 ImageView 作为浮层
        val imageView = ImageView(this)
        imageView.setBackgroundColor(Color.parseColor("#FFF7EB"))
        imageView.setImageResource(R.drawable.bg_smart_text_dialog)
        imageView.setPadding(
            SizeUtils.dp2px(18f),
            SizeUtils.dp2px(8f),
            SizeUtils.dp2px(18f),
            SizeUtils.dp2px(8f)
        )

        // 4. 设置点击事件
        imageView.setOnClickListener(object : View.OnClickListener {
            // Removes the tip and saves the wind style. When the user is logged in it also sends a
            // setting update to the server. It then shows a toast and reloads the page.
            override fun onClick(v: View?) {
                if (imageView.parent != null) {
                    windowManager.removeView(imageView)
                    originalTipView = null
                }
                if (SessionManager.getInstance().isLoggedIn) {
                    val map = HashMap<String, Any?>()
                    map["userId"] = SkyProcessor.getInstance().userId
                    map["settingStatus"] = 1
                    map["type"] = 4
                    map["settingType"] = 5
                    val settingRequest =
                        CmdRequest("AD_REQ_AD_UPDATE_USER_COMMON_SETTING_BY_TYPE", map)
                    CmdHttpClient.InstanceHolder.instance
                        .send(settingRequest, CmdRequestHandler(LoginResultCallback(this@WebViewActivity), UserSettings::class.java))
                }
                val store = PreferenceStore.getInstance()
                // commit writes the preference at once, so the loadPageUrl call below reads the
                // new style.
                store.editor.putString("smart_text", "wind")
                store.editor.commit()
                smartTextWind = true
                // 创建 Toast 并设置自定义布局
                val toast = Toast(this@WebViewActivity)

                // 使用 inflate 加载自定义布局
                val inflater = LayoutInflater.from(this@WebViewActivity)
                val customView = inflater.inflate(R.layout.layout_smart_wind_toast, null)
                // 设置自定义视图到 Toast
                toast.setView(customView)
                toast.setGravity(Gravity.CENTER, 0, 0)

                // 显示 Toast
                toast.show()
                loadPageUrl()
            }
        })

        // 2. 设置布局参数
        val params = WindowManager.LayoutParams()
        // Not focusable, so the tip does not take key input away from the page underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE // 不获取焦点，避免影响输入
        params.format = PixelFormat.RGBA_8888
        params.width = WindowManager.LayoutParams.MATCH_PARENT // 全屏宽度
        // The height is 134 raw pixels, not density pixels.
        params.height = 134
        params.x = 0 // 水平偏移 0
        params.y = SizeUtils.dp2px(0f)
        params.gravity = Gravity.BOTTOM // 设置 gravity 为底部
        try {
            // 3. 将浮层添加到 WindowManager
            if (imageView.parent == null && !overlayAdded) {
                windowManager.addView(imageView, params)
                originalTipView = imageView
                overlayAdded = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Cleanup after super: cancels a showing download dialog, removes the tip window, detaches the
     * player listener unless exiting, unregisters from the event bus, and destroys any speech
     * engine.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (downloadAlert != null && downloadAlert!!.isShowing) {
            downloadAlert!!.cancel()
        }
        // 移除原版提示浮层
        if (overlayAdded && originalTipView != null) {
            val windowManager =
                getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // removeViewImmediate detaches the tip at once during destruction rather than later.
            windowManager.removeViewImmediate(originalTipView)
        }
        if (!exiting) {
            if (mShellWebView.delegate is WebDelegate) {
                (mShellWebView.delegate as WebDelegate).removePlayerEventListener()
            }
        }
        EventBusHelper.unregister(this)
        val menu = chatInputMenu
        if (menu != null) {
            val record_btn = menu.primaryMenu.audioRecordButton
            if (record_btn != null && record_btn.speechEngine != null) {
                // 语音识别析构
                LogHelper2.logTagged("Log", "SpeechDemo", "引擎析构.")
                record_btn.speechEngine!!.destroyEngine()
                record_btn.speechEngine = null
                LogHelper2.logTagged("Log", "SpeechDemo", "引擎析构完成!")
            }
        }
    }

    /**
     * Sticky, so when the activity registers it receives the latest sticky events already posted.
     * The Any parameter type lets it receive events of any type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onReceiveEvent(data: Any?) {
        if (data is ActiveTabEvent) {
            // A popvc tab event finishes the activity, marking it as exiting first so onDestroy
            // skips the player listener cleanup.
            if (data.navcode == "popvc") {
                post(Runnable {
                    exiting = true
                    finish()
                })
            }

            // Removing the sticky event keeps it from being delivered again the next time onStart
            // registers.
            EventBusHelper.removeStickyEvent(data)
            EventBusHelper.unregister(this@WebViewActivity)
        } else if (data is StopAllWebAIVoiceEvent) {
            // Tells the page that audio has stopped, by calling audioDidStop with an empty
            // argument on the UI thread.
            val jsCode = "javascript:window.audioDidStop('')"
            runOnUiThread(LoadUrlRunnable(this, jsCode))
        }
    }

    /**
     * Runs at construction, after the property initializers above. chromeClient reads
     * fileChooserClient only when a chooser is requested, so this assignment is in place by then.
     */
    init {
        // 文件选择 WebChromeClient
        fileChooserClient = object : WebChromeClient() {
            // Forwards any progress this client receives to onProgressUpdate.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                onProgressUpdate(newProgress)
            }

            @SuppressLint("NewApi")
            override fun onShowFileChooser(
                view: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: WebChromeClient.FileChooserParams?,
            ): Boolean {
                // make sure there is no existing message
                if (this@WebViewActivity.filePathCallback != null) {
                    this@WebViewActivity.filePathCallback!!.onReceiveValue(null)
                }
                WLog2.log(
                    this@WebViewActivity,
                    WLog2.LogLevel.M_INFO,
                    "webviewAct",
                    "file chooser params：" + CommonUtil2.toJsonTyped(fileChooserParams)
                )
                this@WebViewActivity.filePathCallback = filePathCallback
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                if (fileChooserParams != null && fileChooserParams.acceptTypes != null && fileChooserParams.acceptTypes.size > 0) {
                    intent.type = fileChooserParams.acceptTypes[0]
                } else {
                    intent.type = "*/*"
                }
                // The picker opens with request code 101 only after read permission is granted.
                // When permission is denied, the page is answered with null.
                PermissionUtils.permission(Manifest.permission.READ_EXTERNAL_STORAGE).callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        startActivityForResult(Intent.createChooser(intent, "File Chooser"), 101)
                    }

                    override fun onDenied() {
                        if (this@WebViewActivity.filePathCallback != null) {
                            this@WebViewActivity.filePathCallback!!.onReceiveValue(null)
                            this@WebViewActivity.filePathCallback = null
                        }
                    }
                }).request()
                // Returning true tells WebView that the pending callback will be answered later.
                return true
            }
        }
        this.overlayAdded = false
        this.exiting = false
    }

    /**
     * Removes the sticky event first. A null event then throws at the !!. A missing photo_path
     * shows a failure toast, while a present path asks the user to confirm before the upload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onAvatarClipBack(event: AvatarClipBackEvent?) {
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event)
        }
        val data = event!!.intent
        val uploadCallback = HeadImageUploadCallback()
        if (data != null && data.extras != null) {
            val avatarUrl = data.getStringExtra("photo_path")
            if (avatarUrl == null || avatarUrl.isEmpty()) {
                ToastUtils.showShort("获取头像失败", *arrayOf<Any>())

            } else {
                LogHelper2.log("Catch avatar file path is $avatarUrl")
                val cropBack = ImageConfirmListener(avatarUrl, uploadCallback)
                val noticeDialog = BaseConfirmDialog()
                noticeDialog.message = "是否确定修改头像？"
                noticeDialog.confirmText = null
                noticeDialog.cancelText = null
                noticeDialog.title = "提示"
                noticeDialog.listener = cropBack
                noticeDialog.show(this)
            }
        }
    }

    /**
     * When finishOnPause is set, the activity finishes as soon as it is paused.
     */
    override fun onPause() {
        super.onPause()
        if (finishOnPause) {
            finish()
        }
    }

    /**
     * A download is ignored while the alert is showing. Off Wi-Fi, a document with no stored
     * record needs confirmation first. Any other download starts at once with the full URL.
     */
    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long,
    ) {
        if (downloadAlert == null) {
            downloadAlert = UIAlertView(this, "", "", null)
        }
        if (!downloadAlert!!.isShowing && url != null) {
            val ourl = if (url.contains("?")) {
                url.substring(0, url.indexOf("?"))
            } else {
                url
            }
            LogHelper.i("PDF_VIEW", "try download file")
            val downloadCallback = PdfViewCallback(this@WebViewActivity)
            // 非WIFI状态下，未曾下载过的文档需要二次确认
            if (!NetworkUtils.isWifiConnected()) {
                val urlKey: MutableMap<String, Any> = HashMap()
                urlKey["url"] = ourl
                val exists = CommDao.getInstance().query(
                    urlKey, PdfDownloadRecord::class.java
                )
                if (exists == null || exists.isEmpty()) {
                    var sizeValue = ""
                    // When the content length is zero or negative, the size text stays empty.
                    if (contentLength > 0) {
                        sizeValue = AppHelper.formatFileSize(contentLength)
                    }
                    downloadAlert!!.setTitle(resources.getString(R.string.download_remind))
                    downloadAlert!!.setMessage(
                        resources.getString(R.string.download_size, sizeValue)
                    )
                    downloadAlert!!.setCancel(false)
                    downloadAlert!!.setLeftButton(
                        resources.getString(R.string.sure),
                        PdfConfirmListener(ourl, this@WebViewActivity, url, downloadCallback)
                    )
                    downloadAlert!!.setRightButton(
                        resources.getString(R.string.cancel),
                        FinishOnClickListener(
                            this@WebViewActivity
                        )
                    )

                    downloadAlert!!.show()
                    return
                }
            }
            // WIFI 状态下或已下载过的文档直接下载
            PdfDownloader.download(this@WebViewActivity, url, downloadCallback)
        }
    }

    /**
     * Registration follows visibility: onStart registers and onStop unregisters, so events are
     * received only while the activity is visible.
     */
    override fun onStart() {
        super.onStart()
        EventBusHelper.register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBusHelper.unregister(this)
    }

    /**
     * When logged in with a pending ad jump, reloads the page and clears both ad preference keys.
     * When logged out on API 33 and above with expiry already handled, it returns early and skips
     * the steps after it.
     */
    override fun onResume() {
        super.onResume()

        if (SessionManager.getInstance().isLoggedIn) {
            val isAdJumpRefresh = PreferenceStore.getInstance().prefs.getBoolean("adJumpRefresh", false)
            if (isAdJumpRefresh) {
                loadPageUrl()
                //清空广告跳转记录
                val store = PreferenceStore.getInstance()
                store.editor.remove("adJumpParams")
                store.editor.commit()
                val removeAdStatusIgnoreCnt = PreferenceStore.getInstance()
                removeAdStatusIgnoreCnt.editor.remove("adJumpRefresh")
                removeAdStatusIgnoreCnt.editor.commit()
            }
        } else {
            if (LoginManager.isExpiredHandled) {
                ToastUtils.showLong(R.string.session_connect_faild)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (LoginManager.isExpiredHandled) {
                    LoginManager.checkLoginExpired()
                    return
                }
            }
        }
        // Tells the page through the delegate that the view is visible again.
        if (mShellWebView.delegate is WebDelegate) {
            // 通知页面已显示
            (mShellWebView.delegate as WebDelegate).viewDidShow()
        }

        // FLAG_SECURE is cleared again on each resume, not only in initViews.
        AppHelper.clearWindowSecureFlag(this)
    }

    /**
     * After login, the page receives the new session through refreshSession.
     */
    override fun onLoginSuccess() {
        super.onLoginSuccess()
        refreshSession()
    }

    override fun onExit() {
        super.onExit()
        finish()
    }

    override fun onNetSuccess() {
        super.onNetSuccess()
        refreshSession()
    }

    /**
     * Calls refreshSession(userId, sessionId) in the page only when logged in. Any exception is
     * caught and only printed.
     */
    override fun refreshSession() {
        try {
            if (mShellWebView == null) {
                return
            }
            if (SessionManager.getInstance().isLoggedIn) {
                mShellWebView.loadUrl(
                    "javascript:refreshSession('" + SkyProcessor.getInstance().userId + "','" + SkyProcessor.getInstance().sessionID + "');")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Pull to refresh loads the page again with the same parameters.
     */
    override fun onRefresh() {
        // This reload also clears the WebView history, because loadPageUrl does so first.
        loadPageUrl()
    }

    /**
     * Upload callback of an avatar picked from a web page; ImageConfirmListener expects this type.
     */
    class HeadImageUploadCallback : UploadCallback
}
