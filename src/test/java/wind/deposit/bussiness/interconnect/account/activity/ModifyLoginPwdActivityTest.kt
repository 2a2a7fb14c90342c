package wind.deposit.bussiness.interconnect.account.activity

import app.login.LoginWrapper
import app.login.meta.PhoneLoginMeta
import app.session2.SessionManager
import base.MainUIActivity
import com.blankj.utilcode.util.SPUtils
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.sky.SkyProcessor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import sky.client.SkyClient
import standin.StandInData
import standin.StandInServer
import wind.deposit.FundApplication
import wind.deposit.StartApp.Companion.await
import wind.deposit.bussiness.interconnect.model.UserInfo

/** The login-password change (1703/9066) of the logged-in user. */
@RunWith(RobolectricTestRunner::class)
class ModifyLoginPwdActivityTest {
    private val data = StandInData()
    private val server = StandInServer(data)
    private var client: SkyClient? = null

    @After
    fun logOut() {
        client?.let {
            it.running = false
            it.listener = null
            SkyProcessor.instance.loginManager.loggedIn = false
            server.stop()
        }
        SessionManager.getInstance().userInfo = null
    }

    @Test
    fun changeChecksTheOriginalPasswordThenSetsTheNewOne() {
        MainUIActivity.APP_START_FLAG = 1
        val port = server.start(0)
        SPUtils.getInstance("file_appinfo").put("confirmed_privacy", 1.0F)
        (RuntimeEnvironment.getApplication() as FundApplication).runLazyInit()
        val session = SkyProcessor.instance.createSession()
        session.serverBlock = SkyServerBlock("127.0.0.1", port, 0)
        val meta = PhoneLoginMeta().apply { phone = "demo"; password = StandInData.md5("demo123") }
        assertEquals(0, LoginWrapper().login(session, meta))
        session.running = true
        SkyProcessor.instance.loginManager.loggedIn = true
        SkyProcessor.instance.loginManager.sessionStore.authData = session.authData
        SessionManager.getInstance().userInfo = UserInfo().apply { loginName = "demo" }
        client = session

        val activity = Robolectric.buildActivity(ModifyLoginPwdActivity::class.java).setup().get()
        activity.oldPwdInput.setText("wrong1")
        activity.newPwdInput.setText("demo456")
        activity.submitView.performClick()
        assertEquals("原密码错误", await { ShadowToast.getTextOfLatestToast() })

        activity.oldPwdInput.setText("demo123")
        activity.submitView.performClick()
        await { if (activity.isFinishing) true else null }
        assertNotNull(data.login("demo", StandInData.md5("demo456")))
    }
}
