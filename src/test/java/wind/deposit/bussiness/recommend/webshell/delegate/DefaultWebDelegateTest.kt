package wind.deposit.bussiness.recommend.webshell.delegate

import android.app.Activity
import android.content.Intent
import app.login.server.SiteManager
import app.site.SiteConfig
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInHttp
import wind.deposit.Consent
import wind.deposit.TestDatabase
import wind.deposit.bussiness.interconnect.model.UserInfo
import wind.deposit.db.DepositDB
import wind.engine.activity.F5Activity
import wind.engine.data.SpeedCodeStore

/** The shell page's callbacks: a security tap opens the F5 pager on its code; a money-master share asks the server which fund its link names and opens that one. */
@RunWith(RobolectricTestRunner::class)
class DefaultWebDelegateTest {
    @After
    fun tearDown() {
        TestDatabase.close()
        SiteManager.loginType = 0
    }

    @Test
    fun securityClickOpensTheF5PageForTheCode() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        DefaultWebDelegate(activity).onSecurityClick("000001.OF", "Growth Fund A")

        assertEquals(F5Activity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertArrayEquals(arrayOf("000001.OF"), SpeedCodeStore.getInstance().windCodes)
    }

    @Test
    fun moneyMasterShareOpensTheFundTheLinkNames() {
        TestDatabase.close()
        Consent.agree()
        val data = StandInData()
        val http = StandInHttp(data, 0)
        val port = http.start(0)
        try {
            SiteConfig.sites = arrayOf("127.0.0.1:$port", "127.0.0.1:$port")
            SiteManager.loginType = 1
            DepositDB.getInstance().saveLoginUser(UserInfo().apply {
                setAccountID(7); UserID = 7; setAnonymousUser(true); setLoginName("guest"); setPassword("p")
            })
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            DefaultWebDelegate(activity).onMoneyMasterShare("Bond Fund B", "https://m.example/share?fund=000002.OF")
            var started: Intent? = null
            for (i in 0 until 100) {
                started = shadowOf(activity).nextStartedActivity
                if (started != null) break
                Thread.sleep(50)
                ShadowLooper.idleMainLooper()
            }
            assertEquals(F5Activity::class.java.name, started!!.component!!.className)
            assertArrayEquals(arrayOf("000002.OF"), SpeedCodeStore.getInstance().windCodes)
        } finally {
            http.stop()
        }
    }
}
