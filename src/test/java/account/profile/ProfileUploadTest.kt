package account.profile

import android.content.Intent
import android.view.View
import app.session2.SessionManager
import app.view.listener.BaseConfirmDialog
import base.MainUIActivity
import com.blankj.utilcode.util.SPUtils
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInData
import standin.StandInHttp
import standin.StandInServer
import wind.deposit.FundApplication
import wind.deposit.R
import wind.deposit.StartApp
import wind.deposit.StartApp.Companion.await
import wind.deposit.bussiness.dradebex.jsintf.WindJsInterface
import wind.deposit.bussiness.interconnect.account.activity.ModifyNickNameActivity
import wind.deposit.bussiness.interconnect.model.UserInfo
import wind.deposit.bussiness.recommend.activity.WebViewActivity
import wind.deposit.windtrade.tradeplatform.bo.model.BindInfo

/** The signed-in user changes the profile: the avatar goes up and waits for review, the nickname is stored and shown. */
@RunWith(RobolectricTestRunner::class)
class ProfileUploadTest {
    private val data = StandInData()
    private val server = StandInServer(data)
    private val http = StandInHttp(data, 0)
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun logIn() {
        val port = server.start(0)
        http.start(0)
        SPUtils.getInstance("file_appinfo").put("confirmed_privacy", 1.0F)
        (app as FundApplication).runLazyInit()
        StartApp.loginDemoSession(port)
        MainUIActivity.APP_START_FLAG = 1
    }

    @After
    fun stop() {
        http.stop()
        server.stop()
    }

    @Test
    fun pickedAvatarWaitsForReview() {
        val intent = Intent(app, WebViewActivity::class.java).putExtra("url", "https://h5.example/account")
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).create().start().get()
        // The login answer loads the user's data, the app config among it.
        page.onSkyLoginResp(0)
        await { SessionManager.getInstance().config }

        // The photo picker hands back the cropped image; the user confirms the change.
        val photo = File.createTempFile("avatar", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        PhotoPickCallback().onResult(Intent().putExtra("photo_path", photo.path))
        val dialog = await { page.supportFragmentManager.fragments.filterIsInstance<BaseConfirmDialog>().firstOrNull() }
        dialog.requireView().findViewById<View>(R.id.dialog_default_tv_confirm).performClick()
        await { ShadowToast.getTextOfLatestToast()?.takeIf { it == "头像已上传，请等待审核" } }
        assertEquals("AQID", data.usersByName["demo"]!!.reviews.single()["HeadPhotoByteStr"])

        (shadowOf(page.mShellWebView).getJavascriptInterface("windshell") as WindJsInterface).uploadAvatar()
        await { ShadowToast.getTextOfLatestToast()?.takeIf { it == "您的头像正在审核中,请耐心等待" } }
    }

    @Test
    fun newNicknameIsStoredAndShown() {
        SessionManager.getInstance().userInfo = UserInfo().apply { AccountID = 10001 }
        val screen = Robolectric.buildActivity(ModifyNickNameActivity::class.java).setup().get()
        screen.nickNameEdit.setText("Demo_2")
        screen.submitButton.performClick()

        await { ShadowToast.getTextOfLatestToast()?.takeIf { it == "昵称修改成功" } }
        val shown = SessionManager.getInstance().userInfo!!.userAccount.getBindinfoByType(BindInfo.BIND_TYPE_WIND).showValue
        assertEquals(listOf("Demo_2", "Demo_2"), listOf(data.usersByName["demo"]!!.accountValues["nickName"], shown))
    }
}
