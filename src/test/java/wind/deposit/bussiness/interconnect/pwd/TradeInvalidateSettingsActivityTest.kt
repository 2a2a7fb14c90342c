package wind.deposit.bussiness.interconnect.pwd

import android.os.Looper
import android.view.View
import app.auth.secret.FingerprintDialog
import app.auth.secret.SceneKeyManager
import app.security.settings.TradePwdVerifyCallback
import app.session2.SessionManager
import app.view.listener.BaseConfirmDialog
import base.MainUIActivity
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.data.AuthData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wind.deposit.Consent
import wind.deposit.R
import wind.deposit.TestDatabase
import wind.deposit.bussiness.interconnect.model.UserInfo
import wind.deposit.windtrade.tradeplatform.bo.model.UserAccountInfo

/** Trade verify type: an opened account trades with its password; a device without a fingerprint reader cannot switch to fingerprint. */
@RunWith(RobolectricTestRunner::class)
class TradeInvalidateSettingsActivityTest {
    private val startFlag = MainUIActivity.APP_START_FLAG

    @After
    fun signOut() {
        SessionManager.getInstance().userInfo = null
        MainUIActivity.APP_START_FLAG = startFlag
    }

    @Test
    fun passwordIsChosenAndFingerprintIsRefusedWithoutAReader() {
        Consent.agree()
        // the main screen is up, as when the app was started from its launcher
        MainUIActivity.APP_START_FLAG = 1
        SessionManager.getInstance().userInfo = UserInfo().apply {
            userAccount = UserAccountInfo().apply { certificateNoMask = "3301**********1234"; isOpen = 1 }
        }
        val activity = Robolectric.buildActivity(TradeInvalidateSettingsActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, activity.chosenSign[0].visibility)
        assertEquals(View.GONE, activity.chosenSign[1].visibility)

        activity.findViewById<View>(R.id.trade_invalidate_tv_fp_trade).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.single() as BaseConfirmDialog
        assertEquals("抱歉，该设备暂不支持指纹", dialog.message)
        assertEquals(View.GONE, activity.chosenSign[1].visibility)
    }

    /** With a trade fingerprint key kept from an earlier enrolment, a checked trade password still asks for a finger to keep it. */
    @Test
    fun fingerprintWithAKeptKeyAsksForAFinger() {
        Consent.agree()
        MainUIActivity.APP_START_FLAG = 1
        SessionManager.getInstance().userInfo = UserInfo().apply { userAccount = UserAccountInfo().apply { isOpen = 1 } }
        val store = SkyProcessor.SingletonHolder.instance.loginManager.sessionStore
        store.authData = AuthData().apply { AccountID = 1234 }
        SceneKeyManager.saveSceneSecret("trade", "kept".toByteArray())
        SceneKeyManager.saveSceneBytes("trade", ByteArray(16))
        try {
            val activity = Robolectric.buildActivity(TradeInvalidateSettingsActivity::class.java).setup().get()
            TradePwdVerifyCallback(activity).onPasswordEntered("147258")
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(activity.supportFragmentManager.fragments.any { it is FingerprintDialog })
            assertEquals(View.GONE, activity.chosenSign[1].visibility)
        } finally {
            store.authData = null
            TestDatabase.close()
        }
    }
}
