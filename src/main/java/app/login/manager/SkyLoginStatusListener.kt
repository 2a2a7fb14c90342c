/*
 * Reacts to login-service callbacks by keeping LoginManager's shared session state in step and
 * posting LoginStateEvent on the default EventBus. When login is required, IndexActivity is opened
 * and a logged-out event is posted. If a foreground activity exists, isExpiredHandled and
 * checkPending are set first. A successful login response posts a logged-in event and starts
 * initUserData, whose SkyLoginCallback clears isExpiredHandled again. Network, site and other
 * status callbacks are passed to NetStatusDispatcher together with this listener.
 */
package app.login.manager

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.bootstrap.WindApp
import app.launch.AppLifecycleManager
import app.sky2.status.NetStatusDispatcher
import app.trade.callback.Action
import app.sky2.listener.SkyStatusListener
import app.sky2.network.NetworkStatus
import app.trade.request.SessionSaveRequest
import com.blankj.utilcode.util.Utils
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.sky.SkyProcessor
import wind.deposit.home.IndexActivity
import wind.deposit.home.model.LoginStateEvent
import wind.logging.LogHelper2

class SkyLoginStatusListener(private val context: Context) : SkyStatusListener {
    override fun onSkyStatusChange(code: Int, msg: String) {
        // Only code 0 with a changed SkyProcessor.instance.sessionID value is handled. An unchanged value
        // skips saving and any event.
        if (code == 0 && !TextUtils.equals(LoginManager.loginTag, SkyProcessor.instance.sessionID)) {
            LoginManager.loginTag = SkyProcessor.instance.sessionID
            SessionSaveRequest.INSTANCE.saveSession()
            // isExpiredHandled is set in onLoginRequired when an activity was showing, and it is
            // cleared by SkyLoginCallback. So this event goes out only between an expiry and the
            // next completed user-data setup.
            if (LoginManager.isExpiredHandled) {
                //发送通知
                LogHelper2.logTagged("Log", "LoginStateEventTxt", "needReLogin  true  ,发送LoginStateEvent刷新  通知")
                val event = LoginStateEvent(true)
                // Errors from posting are printed and swallowed, so a failing subscriber does not
                // break the status callback.
                try {
                    org.greenrobot.eventbus.EventBus.getDefault().post(event)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * This callback does nothing; session id changes are tracked through onSkyStatusChange.
     */
    override fun onSessionChanged(sessionId: String) {
    }

    override fun onLoginRequired(errorCode: Int, source: Int): Boolean {
        var context: Context
        var intent: Intent
        val currentActivity = AppLifecycleManager.InstanceHolder.instance.currentActivity
        // With no foreground activity, the application context is used instead, taken from
        // WindApp's application, then sApplication, then Utils.getApp(). Starting an activity from
        // a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (currentActivity == null) {
            val windApp = WindApp.instance
            val application = windApp?.application ?: (WindApp.sApplication ?: Utils.getApp())
            context = application
            intent = Intent(context, IndexActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        } else {
            LoginManager.isExpiredHandled = true
            LoginManager.checkPending = true
            context = currentActivity
            intent = Intent(context, IndexActivity::class.java)
        }
        // CLEAR_TOP removes any activities above an existing IndexActivity in the task, which
        // brings it to the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context.startActivity(intent)
        //注销之后
        val event = LoginStateEvent(false)
        try {
            org.greenrobot.eventbus.EventBus.getDefault().post(event)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Always returns true, whatever the error code or source.
        return true
    }

    override fun onSkyLoginResp(code: Int) {
        if (code == 0) {
            val event = LoginStateEvent(true)
            try {
                org.greenrobot.eventbus.EventBus.getDefault().post(event)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The post-login setup runs after every successful login, its callback keyed by this class's name.
            LoginManager.getInstance().initUserData(SkyLoginStatusListener::class.java.name, SkyLoginCallback())
        }
    }

    override fun onCosmosStatusChange(code: Int, msg: String) {
        NetStatusDispatcher.onCosmosStatusChange(this, code, msg)
    }


    /**
     * The dispatcher's result is returned unchanged, so the dispatcher decides the outcome for the
     * first login call.
     */
    override fun onInterruptFirstLoginCall(isFirstLogin: Boolean, code: Int): Boolean {
        return NetStatusDispatcher.onInterruptFirstLoginCall(this, isFirstLogin, code)
    }

    override fun onImSkyStatusChange(code: Int, msg: String) {
        NetStatusDispatcher.onImSkyStatusChange(this, code, msg)
    }

    override fun onSpeedStatusChange(code: Int, msg: String) {
        NetStatusDispatcher.onSpeedStatusChange(this, code, msg)
    }

    override fun onSkySiteChanged(oldServerBlock: SkyServerBlock, newServerBlock: SkyServerBlock) {
        NetStatusDispatcher.onSkySiteChanged(this, oldServerBlock, newServerBlock)
    }

    override fun onNetWorKStatusChange(networkStatus: NetworkStatus, code: Int, subCode: Int) {
        NetStatusDispatcher.onNetWorKStatusChange(this, networkStatus, code, subCode)
    }

    /**
     * Records the login time and clears the expired flag. The session is saved only when the
     * session id changed, as in onSkyStatusChange.
     */
    class SkyLoginCallback : Action {
        override fun run() {
            LoginManager.lastCheckTime = System.currentTimeMillis()
            LoginManager.isExpiredHandled = false
            if (!TextUtils.equals(LoginManager.loginTag,
                            SkyProcessor.instance.sessionID)) {
                LoginManager.loginTag = SkyProcessor.instance.sessionID
                SessionSaveRequest.INSTANCE.saveSession()
                LogHelper2.logTagged("Log", "LoginStateEventTxt", "lastSessionID  session发生了变化 ,发送LoginStateEvent刷新  通知")
            }
        }
    }
}
