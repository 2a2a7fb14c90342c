package wind.deposit.bussiness.interconnect.pwd

import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.os.Looper
import android.view.View
import app.account.verifypwd.TradePwdVerifyDialog
import app.auth.secret.FingerprintDialog
import app.auth.secret.SceneKeyManager
import app.login.server.SiteManager
import app.session2.SessionManager
import app.site.SiteConfig
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.data.AuthData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager
import standin.StandInData
import standin.StandInHttp
import wind.deposit.Consent
import wind.deposit.R
import wind.deposit.TestDatabase
import wind.deposit.bussiness.interconnect.model.UserInfo
import wind.deposit.bussiness.interconnect.unlock.GesturePwdSettingActivity
import wind.deposit.windtrade.tradeplatform.bo.model.UserAccountInfo

/** App-lock type: choosing the gesture lock asks for the trade password, which the server checks, then for a new gesture. */
@RunWith(RobolectricTestRunner::class)
class UnlockTypeSettingActivityTest {
    private val data = StandInData()
    private val http = StandInHttp(data, 0)
    private lateinit var sites: Array<String>

    @Before
    fun signIn() {
        Consent.agree()
        val port = http.start(0)
        sites = SiteConfig.sites
        SiteConfig.sites = arrayOf("127.0.0.1:$port", "127.0.0.1:$port")
        SiteManager.loginType = 1
        val session = data.login("demo", StandInData.md5("demo123"))
        SkyProcessor.SingletonHolder.instance.loginManager.sessionStore.authData = AuthData().apply { sessionId = session }
        SessionManager.getInstance().userInfo = UserInfo().apply { userAccount = UserAccountInfo() }
    }

    @After
    fun signOut() {
        http.stop()
        SiteConfig.sites = sites
        SiteManager.loginType = 0
        SkyProcessor.SingletonHolder.instance.loginManager.sessionStore.authData = null
        SessionManager.getInstance().userInfo = null
    }

    @Test
    fun gestureLockAsksForTheTradePasswordThenForAGesture() {
        val activity = Robolectric.buildActivity(UnlockTypeSettingActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.unlock_invalidate_tv_gesture_unlock).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.fragmentManager.findFragmentByTag("tradePwd") as TradePwdVerifyDialog
        for (digit in "147258") {
            val key = dialog.keyList.indexOfFirst { it["name"] == digit.toString() }
            dialog.keyClickListener.onItemClick(dialog.keyboardGrid, null, key, 0)
        }
        val deadline = System.currentTimeMillis() + 10_000
        var started = shadowOf(activity).nextStartedActivity
        while (started == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(activity).nextStartedActivity
        }
        assertEquals(GesturePwdSettingActivity::class.java.name, started!!.component!!.className)
        assertEquals(true, started.getBooleanExtra("isShowLeftDefault", false))
    }

    /** With a fingerprint lock key kept from an earlier enrolment, choosing the fingerprint lock still asks for a finger. */
    @Test
    fun fingerprintLockWithAKeptKeyAsksForAFinger() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java)).apply {
            setIsHardwareDetected(true)
            setDefaultFingerprints(1)
        }
        SkyProcessor.SingletonHolder.instance.loginManager.sessionStore.authData!!.AccountID = 1234
        SceneKeyManager.saveSceneSecret("lock", "kept".toByteArray())
        SceneKeyManager.saveSceneBytes("lock", ByteArray(16))
        try {
            val activity = Robolectric.buildActivity(UnlockTypeSettingActivity::class.java).setup().get()
            activity.findViewById<View>(R.id.unlock_invalidate_tv_fp_unlock).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = activity.fragmentManager.findFragmentByTag("tradePwd") as TradePwdVerifyDialog
            for (digit in "147258") {
                val key = dialog.keyList.indexOfFirst { it["name"] == digit.toString() }
                dialog.keyClickListener.onItemClick(dialog.keyboardGrid, null, key, 0)
            }
            val deadline = System.currentTimeMillis() + 10_000
            while (activity.supportFragmentManager.fragments.none { it is FingerprintDialog } &&
                activity.chosenSign[2].visibility != View.VISIBLE && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertTrue(activity.supportFragmentManager.fragments.any { it is FingerprintDialog })
            assertNotEquals(View.VISIBLE, activity.chosenSign[2].visibility)
        } finally {
            TestDatabase.close()
        }
    }
}
