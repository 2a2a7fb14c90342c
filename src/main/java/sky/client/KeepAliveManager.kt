/*
 * Keeps the Sky connection alive by scheduling reconnects with backoff and by arming request
 * checks from activity and fragment lifecycle events. scheduleReconnect first checks canReconnect.
 * It then posts reconnectTask on the processor's safe handler, with a delay taken from
 * BackoffTimer, and every fifth attempt notifies SocketConnectionManager. Listeners registered in
 * init call RequestScheduler.scheduleCheck for Checker2 activities whose check() is false, and for
 * fragments created inside them. Going to the foreground cancels backgroundTask and, when
 * disconnected, resets backoff and reconnects at once; going to the background posts
 * backgroundTask 60000 ms later.
 */
package sky.client

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.launch.ActivityResultListener
import app.launch.AppLifecycleManager
import app.login.SiteLog
import app.sky2.SocketConnectionManager
import app.ui.dialog.Checker2
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.selmetix.init.component.ActivityLifecycle
import com.selmetix.log.log1.Logger
import com.selmetix.log.log2.WLog2
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.SkyProcessor.SkyProcessorArgs
import com.selmetix.sky.api.SkyInitApi

internal class KeepAliveManager(val helper: KeepAliveHelper) {
    var lastCheckTime: Long
    var sentCount: Int
    var checkedCount: Int
    var pendingTasks: Int
    val backoff: BackoffTimer = BackoffTimer()
    @JvmField
    val scheduler: RequestScheduler = RequestScheduler(this)
    /**
     * Assigned in init after both listeners are registered; the activity callbacks dereference it
     * with !!.
     */
    var fragmentCallback: FragmentManager.FragmentLifecycleCallbacks? = null
    private val resumeTask: Runnable
    var reconnectTask: Runnable
    val backgroundTask: Runnable

    fun getHandler(): Handler {
        return SkyProcessor.getInstance().safeHandler
    }

    /**
     * Passes only when the user is logged in, loginState is not -3, the current activity is not a
     * Checker2 whose check() returns true, and the app is in the foreground. helper must be a
     * SkyProcessorArgs or the cast throws.
     */
    private fun canReconnect(): Boolean {
        val args = helper as SkyProcessorArgs
        var shouldReconnect: Boolean
        if (!args.processor.loginManager.isLoggedIn()) {
            SiteLog.log("[重连管理]-SKY不符合自动重登录条件(未登录)")
            shouldReconnect = false
        } else {
            if (args.processor.loginManager.loginState == -3) {
                SiteLog.log("[重连管理]-SKY不符合自动重登录条件(正在登录)")
                shouldReconnect = false
            } else {
                shouldReconnect = true
            }
        }
        if (!shouldReconnect) {
            return false
        } else {
            val lifecycleInstance = AppLifecycleManager.InstanceHolder.instance
            val currentActivity = lifecycleInstance.currentActivity
            val loginPage: Boolean
            if (currentActivity is Checker2) {
                loginPage = currentActivity.check()
            } else {
                loginPage = false
            }
            if (loginPage) {
                WLog2.log(
                    SkyInitApi.context,
                    WLog2.LogLevel.M_INFO,
                    "sky_login",
                    "[重连管理]-SKY不符合自动重登录条件(登录界面)"
                )
                return false
            } else {
                if (!AppUtils.isAppForeground()) {
                    WLog2.log(
                        SkyInitApi.context,
                        WLog2.LogLevel.M_INFO,
                        "sky_login",
                        "[重连管理]-SKY不符合自动重登录条件(后台且未容许后台保活)"
                    )
                    return false
                } else {
                    return true
                }
            }
        }
    }

    /** Drops the pending backoff wait and reconnects now (the network has come back). */
    fun retryImmediately() {
        // Removing first leaves only one queued reconnectTask, so the pending backoff wait cannot
        // fire a second attempt.
        getHandler().removeCallbacks(reconnectTask)
        getHandler().post(reconnectTask)
    }

    /**
     * Drops the armed request check and all recorded requests, removes a queued resumeTask, then
     * posts a RestartTask on the same handler.
     */
    fun cancelAndRestart() {
        scheduler.pendingCheck.cancel()
        scheduler.requests.clear()
        getHandler().removeCallbacks(resumeTask)
        getHandler().post(RestartTask(this))
    }

    fun scheduleReconnect() {
        if (!canReconnect()) return
        var delay: Long
        // The first failure in a run starts the clock and reconnects with no delay.
        if (backoff.failCount == 0) {
            backoff.startTime = SystemClock.elapsedRealtime()
            delay = 0
        } else {
            // Deadlines are cumulative from startTime: full cycles of 31000 ms plus the first
            // count%5+1 delays. Example: failCount 3 gives count 2 and 1000+2000+4000 = 7000 ms;
            // failCount 7 gives count 6, which is one cycle plus 1000+2000, or 34000 ms.
            var count = backoff.failCount - 1
            var totalDelay = count / backoff.delays.size * backoff.totalDelay
            var index = 0
            while (index < count % backoff.delays.size + 1) {
                totalDelay += backoff.delays[index]
                ++index
            }
            delay = backoff.startTime + totalDelay - SystemClock.elapsedRealtime()
            // A deadline that has already passed fires now, and startTime is moved back so that
            // later deadlines count from this moment.
            if (delay < 0) {
                backoff.startTime = SystemClock.elapsedRealtime() - totalDelay
                delay = 0
            }
        }
        getHandler().postDelayed(reconnectTask, delay)
        val msg = StringBuilder("").append(backoff.failCount).append("").append(delay).append("").toString()
        Logger.getInstance().writeLog("sky_login", msg)
        ++backoff.failCount
        // True when the attempt just scheduled filled the last slot of a cycle, e.g. an old
        // failCount of 4, 9 or 14.
        if ((backoff.failCount - 1) % backoff.delays.size == backoff.delays.size - 1) {
            notifyNetworkChange("", -1001)
        }
    }

    fun notifyNetworkChange(networkType: String, type: Int) {
        val socketManager = SocketConnectionManager.Holder.instance
        socketManager.notifyState(networkType, type)
    }

    init {
        pendingTasks = 0
        sentCount = 0
        checkedCount = 0

        ActivityLifecycle.getInstance().register(object : ActivityResultListener {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                super.onActivityCreated(activity, savedInstanceState)
                // The same check() condition gates registration here and removal in
                // onActivityDestroyed; registering recursively also covers nested fragments.
                if (activity is FragmentActivity && activity is Checker2 && !activity.check()) {
                    scheduler.scheduleCheck(activity.hashCode())
                    activity.supportFragmentManager
                        .registerFragmentLifecycleCallbacks(fragmentCallback!!, true)
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                super.onActivityDestroyed(activity)
                if (activity is FragmentActivity && activity is Checker2 && !activity.check()) {
                    activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallback!!)
                }
            }
        })

        AppUtils.registerAppStatusChangedListener(object : Utils.OnAppStatusChangedListener {
            override fun onForeground(activity: Activity) {
                getHandler().removeCallbacks(backgroundTask)
                // reset(false) zeroes failCount, so the scheduleReconnect call that follows fires
                // with delay 0 if canReconnect allows it.
                if (!(helper as SkyProcessorArgs).processor.isConnected()) {
                    backoff.reset(false)
                    scheduleReconnect()
                }
            }

            override fun onBackground(activity: Activity) {
                getHandler().postDelayed(backgroundTask, 60000)
            }
        })

        fragmentCallback = object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentCreated(fm: FragmentManager, fragment: Fragment, savedInstanceState: Bundle?) {
                val activity = fragment.activity
                if (activity != null) {
                    // Keyed by the host activity's hashCode, so scheduleCheck ignores further
                    // fragments of that activity while its check is pending.
                    scheduler.scheduleCheck(activity.hashCode())
                }
            }
        }

        resumeTask = ResumeTask(this)
        reconnectTask = ReconnectTask(this)
        backgroundTask = BackgroundTask(this)
        lastCheckTime = SystemClock.elapsedRealtime()
    }

}
