package wind.deposit.bussiness.interconnect.account.activity

import android.content.Intent
import app.login.LoginWrapper
import app.login.meta.PhoneLoginMeta
import app.session2.SessionManager
import base.MainUIActivity
import com.blankj.utilcode.util.SPUtils
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.sky.SkyProcessor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import sky.client.SkyClient
import app.site.SiteConfig
import standin.StandInData
import standin.StandInHttp
import standin.StandInServer
import wind.deposit.FundApplication
import wind.deposit.StartApp.Companion.await
import wind.deposit.bussiness.interconnect.model.UserInfo
import wind.deposit.session.UserSession

/** The native account detail form opens on the detail the profile loaded and saves the filled-in form on the server. */
@RunWith(RobolectricTestRunner::class)
class AccountInfoDetailActivityTest {
    private val data = StandInData()
    private val server = StandInServer(data)
    private val http = StandInHttp(data, 0)
    private lateinit var sites: Array<String>
    private val demo = data.usersByName["demo"]!!
    private var client: SkyClient? = null

    @After
    fun logOut() {
        client?.let {
            it.running = false
            it.listener = null
            SkyProcessor.instance.loginManager.loggedIn = false
            http.stop()
            SiteConfig.sites = sites
            server.stop()
        }
        SessionManager.getInstance().userInfo = null
        UserSession.getInstance().accountDetail = null
        MainUIActivity.APP_START_FLAG = 0
    }

    @Test
    fun formSavesTheDetailAndRefusesABadEmail() {
        // the app went through its start
        MainUIActivity.APP_START_FLAG = 1
        val port = server.start(0)
        SPUtils.getInstance("file_appinfo").put("confirmed_privacy", 1.0F)
        (RuntimeEnvironment.getApplication() as FundApplication).runLazyInit()
        // the command client goes to the stand-in's HTTP side as the local site
        val httpPort = http.start(0)
        sites = SiteConfig.sites
        SiteConfig.sites = arrayOf("127.0.0.1:$httpPort", "127.0.0.1:$httpPort")
        val session = SkyProcessor.instance.createSession()
        session.serverBlock = SkyServerBlock("127.0.0.1", port, 0)
        val meta = PhoneLoginMeta().apply { phone = "demo"; password = StandInData.md5("demo123") }
        assertEquals(0, LoginWrapper().login(session, meta))
        session.running = true
        SkyProcessor.instance.loginManager.loggedIn = true
        SkyProcessor.instance.loginManager.sessionStore.authData = session.authData
        SessionManager.getInstance().userInfo = UserInfo()
        client = session
        demo.accountValues["contactAddr"] = "1 Main St"

        // the profile loads the detail from the server
        Robolectric.buildActivity(AccountInfoActivity::class.java).setup()
        await { UserSession.getInstance().accountDetail }
        val context = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(AccountInfoDetailActivity::class.java,
            Intent(context, AccountInfoDetailActivity::class.java)).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals("1 Main St", activity.contactAddrInput.text.toString())

        activity.emailInput.setText("not-an-address")
        activity.sureButton.performClick()
        assertEquals("邮箱格式不正确", await { ShadowToast.getTextOfLatestToast() })
        assertEquals(null, demo.accountValues["emeil"])
        assertFalse(activity.isFinishing)

        activity.emailInput.setText("demo@example.com")
        activity.assetAmountInput.setText("50000")
        activity.sureButton.performClick()
        await { ShadowToast.getTextOfLatestToast()?.takeIf { it == "保存成功" } }
        assertEquals("demo@example.com", demo.accountValues["emeil"])
        assertEquals("50000", demo.accountValues["assetAmount"])
        assertEquals("1 Main St", demo.accountValues["contactAddr"])
        assertTrue(activity.isFinishing)
    }
}
