package account.profile

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import app.login.onekey2.SignInFromStartTest.Companion.signIn
import app.login.ui.LoginArgs
import app.session2.SessionManager
import com.blankj.utilcode.util.UtilsTransActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import standin.StandInData
import standin.StandInServer
import wind.deposit.StartApp
import wind.deposit.StartApp.Companion.await
import wind.deposit.bussiness.dradebex.jsintf.WindJsInterface
import wind.deposit.bussiness.interconnect.login.activity.LoginActivity
import wind.deposit.bussiness.interconnect.login.manage.LoginManagerHelper
import wind.deposit.bussiness.recommend.activity.WebViewActivity

/** From the start and a sign-in, a page's uploadAvatar with no avatar under review shows the camera and photo permission prompt; once the user allows them, the photo picker opens on the page. */
@RunWith(RobolectricTestRunner::class)
class AvatarReviewPromptTest {
    @Test
    fun uploadAvatarAsksForThePermissionsThenOpensThePicker() {
        val server = StandInServer(StandInData())
        try {
            val index = StartApp.followStart(server.start(0), data = server.data)
            LoginManagerHelper.getInstance().launchLogin(index, LoginArgs().apply { fragmentType = 5 })
            signIn(Robolectric.buildActivity(LoginActivity::class.java, shadowOf(index).nextStartedActivity).setup().get())
            await { SessionManager.getInstance().userInfo }
            val app = RuntimeEnvironment.getApplication()
            val page = Robolectric.buildActivity(WebViewActivity::class.java, Intent(app, WebViewActivity::class.java).putExtra("url", "https://h5.example/account")).setup().get()

            (shadowOf(page.mShellWebView).getJavascriptInterface("windshell") as WindJsInterface).uploadAvatar()
            val prompt = await { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing } }
            val message = shadowOf(prompt).message.toString()
            assertEquals("请允许使用相机,相册，用于修改头像", message)

            // The user goes on and allows both on the permission screen, which closes as it hands on the result.
            prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            val ask = shadowOf(app).nextStartedActivity
            val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
            shadowOf(app).grantPermissions(*permissions)
            Robolectric.buildActivity(UtilsTransActivity::class.java, ask).setup().get().onRequestPermissionsResult(1, permissions, IntArray(2))
            val picker = await { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it !== prompt && it.isShowing } }
            shadowOf(picker).clickOnItem(0)
            assertEquals(Intent.ACTION_CHOOSER, shadowOf(page).nextStartedActivityForResult.intent.action)
        } finally {
            server.stop()
        }
    }
}
