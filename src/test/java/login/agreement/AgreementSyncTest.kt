package login.agreement

import app.support.LiteCache
import com.alibaba.fastjson.JSON
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import standin.StandInData
import standin.StandInServer
import wind.deposit.FundApplication
import wind.deposit.SplashActivity
import wind.deposit.StartApp
import wind.deposit.StartApp.Companion.await

/** The agreement version sync (2909/18069) from the start: a newer privacy version on the server asks for consent again. */
@RunWith(RobolectricTestRunner::class)
class AgreementSyncTest {
    @Test
    fun aNewerServerVersionAsksForConsentAgain() {
        val data = StandInData()
        // The server's privacy policy (type 1) is newer than the app's 0.0.0; its user agreement (type 3) is the app's 0.0.1.
        data.agreements[1] = arrayOf("10328", "0.0.1")
        val server = StandInServer(data)
        val port = server.start(0)
        try {
            val app = StartApp.followStart(port, data = data).application as FundApplication
            // The reply reaches the main thread through the Sky processor's thread.
            assertTrue(await { AgreementRepository.pendingResult }.first)
            assertFalse(app.isPrivacyAgreed)
            val stored = JSON.parseArray(LiteCache.getString(AgreementStore.getAgreeKey())).map { it as com.alibaba.fastjson.JSONObject }
            assertEquals(mapOf(3 to "0.0.1", 1 to "0.0.1"), stored.associate { it.getIntValue("id") to it.getString("version") })
            // The next start asks for consent before anything starts.
            Robolectric.buildActivity(SplashActivity::class.java).setup()
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        } finally {
            server.stop()
        }
    }
}
