package wind.deposit.bussiness.more

import android.app.Activity
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.TextView
import app.login.LoginWrapper
import app.login.meta.PhoneLoginMeta
import app.session2.SessionManager
import app.site.SiteConfig
import com.blankj.utilcode.util.SPUtils
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.sky.SkyProcessor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import sky.client.SkyClient
import standin.StandInData
import standin.StandInHttp
import standin.StandInServer
import wind.deposit.FundApplication
import wind.deposit.R
import wind.deposit.StartApp.Companion.await
import wind.deposit.bussiness.interconnect.account.activity.AccountInfoActivity
import wind.deposit.bussiness.interconnect.login.activity.PhoneBindActivity
import wind.deposit.bussiness.interconnect.model.UserInfo

/** The personal centre: logged out it offers the login; logged in it shows the account from the server. */
@RunWith(RobolectricTestRunner::class)
class PersonalCenterActivityTest {
    private val data = StandInData()
    private val server = StandInServer(data)
    private val http = StandInHttp(data, 0)
    private lateinit var sites: Array<String>
    private val demo = data.usersByName["demo"]!!
    private var client: SkyClient? = null

    /** The demo user logs in to the stand-in server on a new Sky session. */
    private fun logIn() {
        val port = server.start(0)
        SPUtils.getInstance("file_appinfo").put("confirmed_privacy", 1.0F)
        (RuntimeEnvironment.getApplication() as FundApplication).runLazyInit()
        // The command client (cancellation status) goes to the stand-in's HTTP side as the local site.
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
    }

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
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun loggedOutCentreOffersLoginAndOpensPrivacySettings() {
        val activity = Robolectric.buildActivity(PersonalCenterActivity::class.java).setup().get()
        val view = activity.personalCenterFragment.requireView()
        assertEquals("action", view.findViewById<View>(R.id.personal_center_layout_info).tag)
        assertEquals(View.GONE, view.findViewById<View>(R.id.personal_center_tv_logout).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.personal_center_layout_account_content_first).visibility)

        view.findViewById<View>(R.id.personal_center_layout_privacy).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PrivacySettingActivity::class.java.name, next.component!!.className)

        val privacy = Robolectric.buildActivity(PrivacySettingActivity::class.java, next).setup().get()
        privacy.findViewById<View>(R.id.privacySettingItemPermissionManage).performClick()
        val settings = shadowOf(privacy).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals(Uri.fromParts("package", privacy.packageName, null), settings.data)
    }

    @Test
    fun aRecreatedCentreShowsOnePanel() {
        // After a rotation the restored fragment is taken up again; no second one joins it.
        val activity = Robolectric.buildActivity(PersonalCenterActivity::class.java).setup().recreate().get()
        assertEquals(1, activity.supportFragmentManager.fragments.count { it.id == R.id.more_center })
    }

    @Test
    fun loggedInCentreShowsTheServerAccountAndOpensAccountInfo() {
        logIn()
        val controller = Robolectric.buildActivity(PersonalCenterActivity::class.java).setup()
        // The reply to the first query may come before the window is shown (and is then skipped);
        // coming back to the centre queries again.
        val activity = controller.pause().resume().get()
        val view = activity.personalCenterFragment.requireView()
        await { text(activity, R.id.personal_center_tv_mobile).ifEmpty { null } }
        assertEquals("138****0001", text(activity, R.id.personal_center_tv_mobile))
        assertEquals("Demo User", text(activity, R.id.personal_center_tv_nickname))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.personal_center_tv_bind_action).visibility)
        assertEquals("3项信息待完善", await { text(activity, R.id.personal_center_tv_uncomplete_count).ifEmpty { null } })

        view.findViewById<View>(R.id.personal_center_layout_info).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(AccountInfoActivity::class.java.name, next.component!!.className)
        val info = Robolectric.buildActivity(AccountInfoActivity::class.java, next).setup().get()
        assertEquals("138****0001", text(info, R.id.phone_number))
        assertEquals("Demo User", text(info, R.id.nikename_text))
        assertEquals("0%", await { text(info, R.id.account_detail_ratio).ifEmpty { null } })

        // A nickname change waits for review (command 0047): the editor does not open.
        demo.reviews.add(mapOf("AccountID" to demo.userId, "NickName" to "Demo", "ReviewStatus" to "0"))
        info.findViewById<View>(R.id.nikename_layout).performClick()
        assertEquals("您的昵称正在审核中,请耐心等待", await { ShadowToast.getTextOfLatestToast() })
        assertEquals(null, shadowOf(info).nextStartedActivity)
    }

    @Test
    fun phoneBindSendsTheCodeToTheNewNumberAndBindsIt() {
        logIn()
        val activity = Robolectric.buildActivity(PhoneBindActivity::class.java).setup().get()
        activity.phoneEdit.setText("13900000009")
        activity.smsCodeButton.performClick()
        val code = await { data.smsCodes[demo.userId] }
        assertEquals(false, activity.smsCodeButton.isEnabled)
        // The reply to the code request closes the progress dialog; then the form is sent.
        await { if (ShadowDialog.getLatestDialog()?.isShowing == false) true else null }

        activity.verifyCodeEdit.setText(code)
        activity.nextButton.performClick()
        await { shadowOf(activity).resultIntent }
        assertEquals("13900000009", demo.phone)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("13900000009", shadowOf(activity).resultIntent.getStringExtra("phone"))
    }
}
