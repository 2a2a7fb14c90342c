/*
 * Base activity for the fund screens: it sets up shared screen chrome and reacts to app-wide state
 * at each lifecycle step. onCreate styles the status and navigation bars, sends navigation bar
 * touches to touchEvent, and builds the loading dialog and the web event handler. onResume then
 * runs, in order, a login expiry check, network recovery, the unlock screen and a one-time coupon
 * fetch. Login and connection callbacks from the base class feed the open hooks that subclasses
 * override, and push messages arriving through handleMessage become web events. It also holds URL
 * decoration, toast and progress helpers, and the older title bar API.
 */
package wind.deposit

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import base.BaseActivity
import base.MainUIActivity
import datamodel.ImageViewModel
import datamodel.TextViewModel
import ui.UINavigationBar

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.selmetix.sky.SkyProcessor

import app.sky2.ServerList
import app.support.AppContext
import app.core.NetworkMonitor
import app.common.util.AppHelper
import app.coupon.boot.CouponFetcher
import app.homekey.HomeKeyMonitor
import app.login.manager.LoginManager
import app.trade.callback.Action
import app.permission.PermissionHelper
import app.permission.PermissionManager
import app.session2.SessionManager
import app.site.SiteConfig
import unlock.timeout.UnlockTimeoutChecker
import trade.account.status.TradeAccountStatus
import wind.logging.LogHelper2
import upload.DebugConfig
import listener.TouchEventListener
import app.util.AppUtils2

import wind.deposit.bussiness.activities.coupon.activity.CouponActivity
import wind.deposit.bussiness.assets.bo.util.JsonUtils
import wind.deposit.bussiness.interconnect.login.activity.LoginActivity
import wind.deposit.bussiness.interconnect.login.manage.LoginManagerHelper
import wind.deposit.bussiness.interconnect.unlock.AbsUnlockActivity
import wind.deposit.bussiness.interconnect.unlock.FingerprintUnlockActivity
import wind.deposit.bussiness.interconnect.unlock.GesturePwdUnLockActivity
import wind.deposit.bussiness.interconnect.unlock.TradePwdUnlockActivity
import wind.deposit.bussiness.interconnect.unlock.manager.SafeGuardManager
import wind.deposit.bussiness.recommend.webshell.model.ComShareInfo
import wind.deposit.bussiness.dradebex.WebDelegate
import wind.deposit.bussiness.dradebex.WebInjectInterface
import wind.deposit.bussiness.dradebex.view.WebEventHandler
import wind.deposit.home.IndexActivity
import wind.deposit.push.model.PushInfo

open class BaseFundActivity : BaseActivity(), TouchEventListener {

    companion object {
        /**
         * This what-code makes handleMessage pass the message's obj to handlePush.
         */
        const val HANDLE_PUSH_MESSAGE = 391875
    }

    /**
     * Private preferences file named wind, opened in onCreate.
     */
    lateinit var preferences: SharedPreferences

    /** The forum screens' older name for the title bar: the navigation bar with TopbarListener callbacks. */
    lateinit var titleBarHelper: TitleBarHelper

    /** The older title bar's callbacks: the left and right buttons and the back button. */
    interface TopbarListener {
        fun onTitleLeftWayClick(v: View?)
        fun onTitleRightWayClick(v: View?)
        fun onTitleBackClick()
    }

    /** The older title bar API on top of the navigation bar. */
    class TitleBarHelper(private val bar: UINavigationBar, private val back: TouchEventListener? = null) {
        fun setVisibility(visibility: Int) {
            bar.visibility = visibility
        }

        fun setTitle(title: String?) {
            bar.setTitle(title)
        }

        fun setListener(listener: TopbarListener) {
            bar.setListener(TouchEventListener { v, event ->
                if (event == null || event.action == MotionEvent.ACTION_UP) {
                    when (v?.tag) {
                        // The left button (tag 100) is the back button: the listener hears it,
                        // then the activity goes back as it does without a listener.
                        UINavigationBar.LEFT_BUTTON -> {
                            listener.onTitleLeftWayClick(v)
                            listener.onTitleBackClick()
                            // The activity's touchEvent needs a real MotionEvent. A null-event tap
                            // therefore reaches the listener but does not make the activity go
                            // back.
                            if (event != null) back?.touchEvent(v, event)
                        }
                        UINavigationBar.RIGHT_BUTTON -> listener.onTitleRightWayClick(v)
                    }
                }
            })
        }

        fun setRightViewSmall(icon: ImageViewModel?, text: TextViewModel?) {
            bar.setRightView(icon, text)
        }
    }
    private var mProgressDialog: ProgressDialog? = null

    private var webEventHandler: WebEventHandler? = null

    /**
     * Last network status seen. -1000 only means not yet read; onCreate overwrites it with the
     * monitor's status.
     */
    private var netStatus = -1000

    /**
     * Receives every back key event on the loading dialog, both down and up. It returns false so
     * the dialog still does its own back handling.
     */
    private val mOnkKeyListener = DialogInterface.OnKeyListener { dialogInterface, i, keyEvent ->
        if (i == KeyEvent.KEYCODE_BACK) {
            dialogOnKeyUp(dialogInterface, i, keyEvent)
        }
        false
    }

    /**
     * When false, failed logins skip the error toast but onLoginError still runs. It is set
     * through showError(Boolean).
     */
    private var showError: Boolean = true

    private fun getLatestCoupon() {
        CouponFetcher.instance.fetchCoupon(object : CouponFetcher.CouponCallback {
            override fun onCouponReceived(json: String?) {
                // The coupon JSON is handed on through post, so the dialog is built in that posted
                // block, not inside the fetcher's callback.
                post {
                    showLatestAcquiredCoupon(json)
                }
            }
        })
    }

    private fun onNetOk() {
        // Fires onNetSuccess only when the status changes from non-zero to 0. Example: created
        // while status is 3, then resumed at 0, sets netStatus to 0 and fires once; later resumes
        // at 0 do nothing. netStatus is written only here and in onCreate, so a later drop to
        // non-zero is not recorded on this path.
        if (netStatus != 0 && NetworkMonitor.getInstance().status == 0) {
            netStatus = NetworkMonitor.getInstance().status
            onNetSuccess()
        }
    }

    open fun onLoginError(error: Int) {}

    open fun onLoginSuccess() {}

    open fun onNetSuccess() {}

    open fun dialogOnKeyUp(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?) {}

    open fun appendAdditionalInfo(isDebug: Boolean, url: String?, map: Map<String, String>?): String? {
        // A null or empty url comes back unchanged.
        if (TextUtils.isEmpty(url)) {
            return url
        }
        // Append the site and the user id to the url
        val siteUrl = ServerList.getInstance().pickRandomAddress(ServerList.siteHost)
        if (DebugConfig.debugEnabled) {
            ToastUtils.showShort("url : $siteUrl")
        }
        val sb: String = if (TextUtils.isEmpty(siteUrl)) {
            url + "?site=" + SiteConfig.buildCurrentUrl(isDebug)
        } else {
            "$url?site=$siteUrl"
        }
        // Without an app key the url carries only the site. The user id and the extra map entries
        // are added only when a key is set.
        return if (TextUtils.isEmpty(SkyProcessor.instance.appKey)) {
            sb
        } else {
            // Example: url p, site h1, user id 42 and map {a=1} give
            // p?site=h1&userId=42&userid=42&a=1. Map entries are appended in the map's iteration
            // order.
            var result = if (sb.contains("?")) {
                StringBuilder(sb).append("&userId=").append(SkyProcessor.instance.userId).append("&userid=")
                    .append(SkyProcessor.instance.userId).toString()
            } else {
                StringBuilder(sb).append("?userId=").append(SkyProcessor.instance.userId).append("&userid=")
                    .append(SkyProcessor.instance.userId).toString()
            }
            if (null != map && map.size > 0) {
                val iterator: Iterator<*> = map.entries.iterator()
                while (iterator.hasNext()) {
                    val (key, value) = iterator.next() as Map.Entry<*, *>
                    result = StringBuilder(result).append("&").append(key).append("=").append(value).toString()
                }
            }
            result
        }
    }

    override fun closeProgressBar() {
        hideProgressMum()
    }

    /**
     * Hides the soft keyboard for the window that mainBody belongs to.
     */
    open fun closeInputMethod() {
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            mainBody.windowToken, 0
        )
    }

    /**
     * Both OnUIThread helpers let code on other threads open or close the progress bar on the UI
     * thread.
     */
    open fun closeProgressDialogOnUIThread() {
        runOnUiThread { closeProgressBar() }
    }

    override fun getResources(): Resources {
        val resources = super.getResources()
        val configuration = resources.configuration
        // Forcing fontScale to 1 on the resources' configuration keeps text sizes fixed whatever
        // font size the system uses. The check skips the update once the scale is already 1.
        if (configuration.fontScale != 1.0f) {
            val config = resources.configuration
            config.fontScale = 1.0f
            resources.updateConfiguration(config, resources.displayMetrics)
        }
        return resources
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // The base class sees every message first; this override adds handling only for push
        // messages.
        if (HANDLE_PUSH_MESSAGE == msg.what) {
            handlePush(msg.obj)
        }
    }

    open fun handlePush(o: Any?) {
        // Null, empty, unparseable or tagless payloads are dropped without notice.
        if (o == null) return
        val jsonString = o.toString()
        if (TextUtils.isEmpty(jsonString)) return
        val pushInfo = JsonUtils.parseObject(jsonString, PushInfo::class.java)
        if (pushInfo != null && !TextUtils.isEmpty(pushInfo.MsgTag)) {
            // A new WebDelegate is built for each push with the activity's web event handler. That
            // handler is null until initWebHandler has run.
            val delegate = WebDelegate(this, webEventHandler)
            delegate.onReceivedWebEvent(WebInjectInterface.parseOperateMap(pushInfo.MsgTag))
        }
    }

    open fun initWebHandler() {
        // Creates the handler only once. onCreate calls this after the rest of its setup.
        if (webEventHandler == null) webEventHandler = WebEventHandler(this)
    }

    open fun isLoginSuccess(): Boolean {
        return SessionManager.getInstance().isLoggedIn
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar is styled before the start check, so even a screen that finishes at once
        // gets the color.
        setStatusBarColor(AppContext.getColor(R.color.navigation_bar), true)
        // A start flag of 0 finishes the screen and returns before preferences and titleBarHelper
        // are set. On that path these lateinit fields stay unset.
        if (MainUIActivity.APP_START_FLAG == 0) {
            defaultFinish()
            return
        }

        preferences = this.getSharedPreferences("wind", Context.MODE_PRIVATE)
        // The activity listens to its own navigation bar. TitleBarHelper.setListener replaces that
        // listener, but it still forwards left-button touches here through the this passed as
        // back.
        navigationBar.setListener(this)
        titleBarHelper = TitleBarHelper(navigationBar, this)
        val nav_left_view = LayoutInflater.from(this).inflate(R.layout.nav_left_view, null)
        navigationBar.setLeftView(nav_left_view, 0, 0)
        // The loading dialog is built only once. It uses a custom view, ignores outside taps and
        // sends back keys to dialogOnKeyUp.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(this).apply {
                setView(LayoutInflater.from(this@BaseFundActivity).inflate(R.layout.loading_view, null))
                setCanceledOnTouchOutside(false)
                setOnKeyListener(mOnkKeyListener)
            }
        }
        navigationBar.setBackGroundColor(getResources().getColor(R.color.navigation_bar))
        // Seeds netStatus so onNetOk in onResume fires only if the network comes up after this
        // point.
        netStatus = NetworkMonitor.getInstance().status

        initWebHandler()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        // For target SDKs below Android M, permissions are granted at install time. The results
        // are therefore rebuilt from the actual permission state before being passed on.
        if (PermissionHelper.getTargetSdkVersion(this) < Build.VERSION_CODES.M) {
            for (i in permissions.indices) {
                grantResults[i] = if (PermissionHelper.hasPermission(this, permissions[i])) {
                    PackageManager.PERMISSION_GRANTED
                } else {
                    PackageManager.PERMISSION_DENIED
                }
            }
        }
        // The request code is not passed on; PermissionManager receives only the names and the
        // results.
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()

        // While a login check is pending, resume only checks for expiry and returns. This skips
        // the network, unlock, home key and coupon steps.
        if (LoginManager.checkPending) {
            LoginManager.checkLoginExpired()
            return
        }

        onNetOk()
        // The unlock screen opens only when all of these hold: the user is not logged out, the
        // privacy index flag is set, this screen is not itself an unlock screen, the home key was
        // pressed, and the unlock timeout has passed.
        if (!SessionManager.getInstance().isLoggedOut && IndexActivity.isIsPrivacyIndex()
            && this !is AbsUnlockActivity && HomeKeyMonitor.getInstance(applicationContext).homeKeyPressed
            && UnlockTimeoutChecker.isTimedOut(this)
        ) {
            val openUnlockPage = SafeGuardManager.openUnlockPage(this)
            // The lock level picks the screen: 8 opens trade password unlock, 0x10 gesture unlock
            // and 0x12 fingerprint unlock. Any other level opens none.
            val lockLevel = TradeAccountStatus.getLockLevel()
            if (lockLevel != 8) {
                if (lockLevel != 0x10) {
                    if (lockLevel == 0x12) {
                        LogHelper2.log("Fingerprint unlock")
                        openUnlockPage.invoke(FingerprintUnlockActivity::class.java)
                    }
                } else {
                    LogHelper2.log("Gesture unlock")
                    openUnlockPage.invoke(GesturePwdUnLockActivity::class.java)
                }
            } else {
                LogHelper2.log("TradePwd unlock")
                openUnlockPage.invoke(TradePwdUnlockActivity::class.java)
            }
        }

        // Called only after the unlock check above has read homeKeyPressed.
        HomeKeyMonitor.getInstance(applicationContext).onResume()

        if (SessionManager.getInstance().inited) {
            // The flag is cleared before fetching, so the coupon is fetched once each time inited
            // is set, not on every resume.
            SessionManager.getInstance().inited = false
            getLatestCoupon()
        }
    }

    override fun onSkyLoginResp(rc: Int) {
        super.onSkyLoginResp(rc)
        // Any non-zero code is a failure. A toast shows the code's message unless showError is
        // false, then onLoginError gets the same code.
        if (rc != 0) {
            if (showError) {
                AppUtils2.showToast(LoginManager.getInstance().getLoginErrorMessage(rc), Toast.LENGTH_SHORT)
            }
            onLoginError(rc)
            return
        }
        // On success, user data is loaded first under this class's name. onLoginSuccess runs from
        // the completion action.
        LoginManager.getInstance().initUserData(javaClass.name, Action { onLoginSuccess() })
    }

    override fun onSkyStatusChange(current: Int, error: String?) {
        super.onSkyStatusChange(current, error)
        // Status 0 calls onNetSuccess directly without touching netStatus, so this path and
        // onNetOk can each report the same recovery.
        if (current == 0) {
            onNetSuccess()
        }
    }

    override fun openProgressBar() {
        showProgressMum()
    }

    open fun openProgressBarOnUIThread() {
        runOnUiThread { openProgressBar() }
    }

    open fun setStatusBarColor(color: Int, lightMode: Boolean) {
        BarUtils.setStatusBarColor(this, color)
        BarUtils.setStatusBarLightMode(this, lightMode)
    }

    /**
     * The two showError overloads differ: the Boolean one turns login error toasts on or off, and
     * the String one shows a toast.
     */
    open fun showError(_showError: Boolean) {
        showError = _showError
    }

    /** The forum screens' error message: a short toast. */
    open fun showError(message: String?) {
        showToast(message)
    }

    /** Hooks the forum screens override: a finished request, a feed loaded, the page resumed or stopped, a pull. */
    open fun refreshView() {}

    open fun onFeedLoaded(feedId: Int) {}

    open fun onPageResumed() {}

    open fun onPageStopped() {}

    open fun onPullUpRefresh() {}

    open fun onPullDownRefresh() {}

    open fun showLatestAcquiredCoupon(json: String?) {
        val shareInfo = JsonUtils.parseObject(json, ComShareInfo::class.java)
        // The dialog appears only when both the value and the description are non-empty.
        if (shareInfo != null && !TextUtils.isEmpty(shareInfo.value) && !TextUtils.isEmpty(shareInfo.desc)) {
            val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val layout = inflater.inflate(R.layout.coupon_comm_dialog, null) as RelativeLayout
            val dialog = Dialog(this, R.style.AlertDialogStyle)
            dialog.setContentView(layout)
            // Neither the back key nor outside taps close it; only the two buttons below do.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            val discount = layout.findViewById<TextView>(R.id.coupon_number)
            discount.text = shareInfo.value
            val remind = layout.findViewById<TextView>(R.id.coupon_remind)
            val s = shareInfo.desc
            remind.text = s
            layout.findViewById<View>(R.id.coupon_close).setOnClickListener {
                // Both buttons record the coupon's start time before dismissing. Only the send
                // button then opens CouponActivity.
                AppHelper.saveCouponStartTime(shareInfo)
                dialog.dismiss()
            }
            layout.findViewById<View>(R.id.coupon_send).setOnClickListener {
                AppHelper.saveCouponStartTime(shareInfo)
                dialog.dismiss()
                startActivity(Intent(this@BaseFundActivity, CouponActivity::class.java))
            }
            dialog.show()
        }
    }

    open fun showToast(msg: String?) {
        // Null or empty messages show nothing.
        if (!TextUtils.isEmpty(msg)) ToastUtils.showShort(msg as CharSequence?)
    }

    /** The screens' message helper: a short toast (TradeActivity keeps the same for its screens). */
    open fun showMessage(message: String?) {
        showToast(message)
    }

    /** The screens' loading helper: the loading dialog. */
    open fun showLoading() {
        openProgressBar()
    }

    open fun toLoginActivity(requestCode: Int) {
        LoginManagerHelper.getInstance()
        val bundle = Bundle()
        val intent = Intent(this, LoginActivity::class.java)
        // Passes ClearTaskFlag false to the login screen. Its result comes back to
        // onActivityResult with the given requestCode.
        bundle.putBoolean("ClearTaskFlag", false)
        intent.putExtras(bundle)
        startActivityForResult(intent, requestCode)
        // The progress bar is closed after the login screen has been started.
        closeProgressBar()
    }

    override fun touchEvent(v: View?, event: MotionEvent) {
        // Only ACTION_UP on a view tagged LEFT_BUTTON triggers onBack.
        if (event.action == MotionEvent.ACTION_UP && v != null && v.tag as Int == UINavigationBar.LEFT_BUTTON) {
            onBack()
        }
    }

    open fun showToast(id: Int) {
        // Takes a string resource id. Unlike showToast(String), it does no empty check.
        ToastUtils.showShort(getString(id) as CharSequence)
    }

    override fun isNeedResumeSpeed(): Boolean {
        return false
    }
}
