package wind.deposit

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import wind.deposit.bussiness.activities.coupon.activity.CouponActivity
import wind.deposit.bussiness.interconnect.login.activity.LoginActivity
import wind.deposit.bussiness.interconnect.model.UserInfo
import wind.deposit.bussiness.product.model.CouponServerSetting
import wind.deposit.bussiness.product.model.JfireConfig
import android.widget.TextView
import app.login.server.SiteManager
import app.site.SiteConfig
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.data.AuthData
import standin.StandInData
import standin.StandInHttp
import app.main.business.assets.view.AssetsWebTabFragment
import app.main.business.recommend.view.RecommendFragment
import app.session2.SessionManager
import app.support.PreferenceStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import wind.deposit.bussiness.fm.view.LockScreenActivity
import wind.deposit.common.model.OpenAppRecord
import wind.deposit.db.DepositDB
import wind.deposit.push.MoneyPushMessageReceiver
import java.text.SimpleDateFormat
import java.util.Calendar

/** The old main screen: opened by a push click or a session timeout, fixed tabs, screen-off lock, the rate-us history. */
@RunWith(RobolectricTestRunner::class)
class WDepositAppDelegateTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestDatabase.close()
        Consent.agree()
    }

    @After
    fun tearDown() {
        TestDatabase.close()
        SessionManager.instance = null
        SiteManager.loginType = 0
    }

    private fun open(intent: Intent): WDepositAppDelegate {
        assertEquals(WDepositAppDelegate::class.java.name, intent.component!!.className)
        val main = Robolectric.buildActivity(WDepositAppDelegate::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return main
    }

    @Test
    fun pushClickOpensTheFixedTabsAndATouchSwitchesTab() {
        MoneyPushMessageReceiver().onNotificationClicked(app, "t", "d", "{}")
        val main = open(shadowOf(app).nextStartedActivity)
        assertEquals(4, main.toolBar.childCount)
        assertTrue(main.fragment is RecommendFragment)

        main.toolBar.getChildAt(3).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        ShadowLooper.idleMainLooper()
        assertEquals(WDepositAppDelegate.TAG_ASSETS, main.toolBar.selectedTag)
        assertTrue(main.fragment is AssetsWebTabFragment)
    }

    @Test
    fun sessionTimeoutReopensTheHomeTabWithANotice() {
        WDepositAppDelegate.startActivity(app, true)
        val main = open(shadowOf(app).nextStartedActivity)
        assertEquals(app.getString(R.string.session_connect_faild), ShadowToast.getTextOfLatestToast())
        assertFalse(SessionManager.getInstance().isReady)
        assertTrue(main.fragment is RecommendFragment)
    }

    /** A relogin request while signed in drops the session and opens the login screen marked as a session timeout. */
    @Test
    fun reloginRequestDropsTheSessionAndOpensTheLogin() {
        val user = UserInfo().apply { sessionId = "s1" }
        SessionManager.getInstance().userInfo = user
        val controller = Robolectric.buildActivity(WDepositAppDelegate::class.java, Intent(app, WDepositAppDelegate::class.java)).setup()
        while (shadowOf(app).nextStartedActivity != null) { }
        controller.newIntent(Intent(app, WDepositAppDelegate::class.java).putExtra("flag_relogin", true))
        val login = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertTrue(login.getBooleanExtra("sessionOutTime", false))
        assertNull(user.sessionId)
    }

    @Test
    fun screenOffOpensTheLockScreen() {
        open(Intent(app, WDepositAppDelegate::class.java))
        while (shadowOf(app).nextStartedActivity != null) { }
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        ShadowLooper.idleMainLooper()
        assertEquals(LockScreenActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    /** The stand-in names a newer release: the optional upgrade prompt shows its notes (asked once per 3 days). */
    @Test
    fun upgradeReplyShowsThePromptWithTheReleaseNotes() {
        val data = StandInData()
        val http = StandInHttp(data, 0)
        val port = http.start(0)
        try {
            SiteConfig.sites = arrayOf("127.0.0.1:$port", "127.0.0.1:$port")
            SiteManager.loginType = 1
            val session = data.login("demo", StandInData.md5("demo123"))
            SkyProcessor.SingletonHolder.instance.loginManager.sessionStore.authData = AuthData().apply { sessionId = session }
            open(Intent(app, WDepositAppDelegate::class.java))
            for (i in 0 until 100) {
                if (ShadowDialog.getLatestDialog()?.isShowing == true) break
                Thread.sleep(50)
                ShadowLooper.idleMainLooper()
            }
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals("发现新版本", dialog.findViewById<TextView>(R.id.txt_title).text.toString())
            assertEquals(data.upgradeNotes, dialog.findViewById<TextView>(R.id.txt_msg).text.toString())
        } finally {
            http.stop()
        }
    }

    /** Coupons on: the coupon granted yesterday shows in the latest-coupon dialog, its send opens the coupons; the share-coupon dialog shows too. */
    @Test
    fun grantedCouponShowsItsDialogsAndSendOpensTheCoupons() {
        val data = StandInData()
        val http = StandInHttp(data, 0)
        val port = http.start(0)
        try {
            SiteConfig.sites = arrayOf("127.0.0.1:$port", "127.0.0.1:$port")
            SiteManager.loginType = 1
            val session = data.login("demo", StandInData.md5("demo123"))
            SkyProcessor.SingletonHolder.instance.loginManager.sessionStore.sessionId = session
            SessionManager.getInstance().userInfo = UserInfo().apply { setAccountID(10001) }
            SessionManager.getInstance().config = JfireConfig().apply { couponServerSetting = CouponServerSetting().apply { COUPON = "1" } }
            val main = open(Intent(app, WDepositAppDelegate::class.java))
            for (i in 0 until 100) {
                if (main.latestAcquireCouponDialog?.isShowing == true && main.mCouponDialog?.isShowing == true) break
                Thread.sleep(50)
                ShadowLooper.idleMainLooper()
            }
            assertTrue(main.mCouponDialog.isShowing)
            val latest = main.latestAcquireCouponDialog
            assertEquals("1", latest.findViewById<TextView>(R.id.coupon_number).text.toString())
            while (shadowOf(app).nextStartedActivity != null) { }
            latest.findViewById<View>(R.id.coupon_send).performClick()
            assertEquals(CouponActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        } finally {
            http.stop()
        }
    }

    /** After 30 days from the first opening the rate-us history starts again: the stored list is emptied. */
    @Test
    fun rateHistoryIsResetAfterThirtyDays() {
        val format = SimpleDateFormat("yyyy-MM-dd")
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -40) }
        PreferenceStore.getInstance().editor.putString("first_login_time", format.format(day.time)).commit()
        day.add(Calendar.DAY_OF_MONTH, 39)
        DepositDB.getInstance().saveHistoryValue(4095, 3822, "record",
            arrayListOf(OpenAppRecord().apply { date = format.format(day.time); hasOpen = true }))

        open(Intent(app, WDepositAppDelegate::class.java))
        assertTrue(DepositDB.getInstance().queryHistoryValue2(4095, 3822, "record").isNullOrEmpty())
        assertEquals(format.format(Calendar.getInstance().time),
            PreferenceStore.getInstance().prefs.getString("first_login_time", ""))
    }
}
