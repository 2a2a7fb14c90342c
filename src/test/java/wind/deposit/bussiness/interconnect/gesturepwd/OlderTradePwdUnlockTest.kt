package wind.deposit.bussiness.interconnect.gesturepwd

import app.bootstrap.WindApp
import app.login.config.LoginSdkInitializer
import app.login.server.SiteManager
import app.session2.SessionManager
import app.site.SiteConfig
import base.MainUIActivity
import app.support.PreferenceStore
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.data.AuthData
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInHttp
import wind.deposit.FundConfig
import wind.deposit.bussiness.interconnect.model.UserInfo
import wind.deposit.session.UserSession
import wind.deposit.windtrade.tradeplatform.bo.model.UserAccountInfo

/** The older trade-password unlock screen: six digits on its keypad go to the server, the right password unlocks. */
@RunWith(RobolectricTestRunner::class)
class OlderTradePwdUnlockTest {
    @Test
    fun rightTradePasswordOnTheKeypadUnlocks() {
        val data = StandInData()
        val http = StandInHttp(data, 0)
        val port = http.start(0)
        val startFlag = MainUIActivity.APP_START_FLAG
        MainUIActivity.APP_START_FLAG = 1
        try {
            val app = RuntimeEnvironment.getApplication()
            WindApp.instance = WindApp(app, FundConfig(app))
            LoginSdkInitializer(app).stop()
            SiteConfig.sites = arrayOf("127.0.0.1:$port", "127.0.0.1:$port")
            PreferenceStore.getInstance().editor.putInt("sky_tag", 1).commit()
            SiteManager.loginType = 1
            val session = data.login("demo", StandInData.md5("demo123"))
            SkyProcessor.SingletonHolder.instance.loginManager.sessionStore.authData = AuthData().apply { sessionId = session }
            SessionManager.getInstance().userInfo = UserInfo().apply { userAccount = UserAccountInfo().apply { passWordType = 0 } }
            val activity = Robolectric.buildActivity(TradePwdUnlockActivity::class.java).setup().get()

            // Keys 0-8 are the digits 1-9.
            "147258".forEach { activity.gridView.performItemClick(null, it - '1', 0L) }
            for (i in 0 until 100) {
                ShadowLooper.idleMainLooper()
                if (activity.isFinishing) break
                Thread.sleep(50)
            }

            assertTrue(activity.isFinishing)
            assertTrue(UserSession.getInstance().unlocked)
        } finally {
            MainUIActivity.APP_START_FLAG = startFlag
            http.stop()
        }
    }
}
