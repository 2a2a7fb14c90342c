package wind.deposit.bussiness.interconnect.unlock

import android.view.View
import app.login.server.SiteManager
import app.session2.SessionManager
import app.site.SiteConfig
import app.support.PreferenceStore
import app.bootstrap.WindApp
import app.login.config.LoginSdkInitializer
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.data.AuthData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInHttp
import wind.deposit.FundConfig
import wind.deposit.R
import wind.deposit.bussiness.interconnect.model.UserInfo
import wind.deposit.windtrade.tradeplatform.bo.model.UserAccountInfo

/** The trade-password unlock screen (text field) asks the server and shows its error for a wrong password. */
@RunWith(RobolectricTestRunner::class)
class TradePwdUnlockTest {
    @Test
    fun wrongTradePasswordShowsTheServersError() {
        val data = StandInData()
        val http = StandInHttp(data, 0)
        val port = http.start(0)
        try {
            val app = RuntimeEnvironment.getApplication()
            WindApp.instance = WindApp(app, FundConfig(app))
            LoginSdkInitializer(app).stop()
            SiteConfig.sites = arrayOf("127.0.0.1:$port", "127.0.0.1:$port")
            // The test site, as the hidden settings pick it.
            PreferenceStore.getInstance().editor.putInt("sky_tag", 1).commit()
            SiteManager.loginType = 1
            val session = data.login("demo", StandInData.md5("demo123"))
            SkyProcessor.SingletonHolder.instance.loginManager.sessionStore.authData = AuthData().apply { sessionId = session }
            SessionManager.getInstance().userInfo = UserInfo().apply { userAccount = UserAccountInfo().apply { passWordType = 1 } }
            val activity = Robolectric.buildActivity(TradePwdUnlockActivity::class.java).setup().get()

            activity.pwdEditText.setText("000000")
            activity.findViewById<View>(R.id.trade_pwd_input_btn_confirm).performClick()
            for (i in 0 until 100) {
                ShadowLooper.idleMainLooper()
                if (activity.errorTip.text.isNotEmpty()) break
                Thread.sleep(50)
            }

            assertEquals("交易密码错误", activity.errorTip.text.toString())
            assertEquals("", activity.pwdEditText.text.toString())
        } finally {
            http.stop()
        }
    }
}
