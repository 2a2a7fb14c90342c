package wind.deposit.bussiness.dradebex

import android.app.Activity
import android.webkit.WebView
import app.login.agreement.LoginManager
import app.session2.SessionManager
import app.login.onekey2.SignInFromStartTest.Companion.signIn
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInData
import standin.StandInServer
import wind.deposit.StartApp
import wind.deposit.StartApp.Companion.await
import wind.deposit.home.IndexActivity
import wind.deposit.bussiness.dradebex.jsintf.WindJsInterface
import wind.deposit.bussiness.activities.coupon.activity.CouponActivity
import wind.deposit.bussiness.interconnect.login.activity.LoginActivity

/** From the start, a page's login() opens the login screen for a result; a good sign-in hands the result back and the page's callback gets the user. */
@RunWith(RobolectricTestRunner::class)
class PageLoginResultTest {
    @Test
    fun pageLoginGetsItsAnswerAfterASignIn() {
        val server = StandInServer(StandInData())
        try {
            StartApp.followStart(server.start(0), data = server.data)
            val page = Robolectric.buildActivity(CouponActivity::class.java).setup().get()
            loginAnswer(page, page.mShellWebView)
        } finally {
            server.stop()
        }
    }

    companion object {
        /** The page's login("onLogin") in [web], a sign-in on the login screen it opens, and the result back to [page]: the page's callback gets the user. */
        fun loginAnswer(page: Activity, web: WebView) {
            (shadowOf(web).getJavascriptInterface("windshell") as WindJsInterface).login("onLogin")
            val request = generateSequence { shadowOf(page).nextStartedActivityForResult }.first { it.requestCode == WebDelegate.RESULT_WEB_LOGIN }
            // A user who last signed in with a password (startLogin stores the type) gets the password page.
            LoginManager.loginSupportConfig.lastLoginType = 5
            val controller = Robolectric.buildActivity(LoginActivity::class.java, request.intent)
            shadowOf(controller.get()).setCallingActivity(page.componentName)
            val login = controller.setup().get()

            signIn(login)
            await { login.takeIf { it.isFinishing } }
            await { SessionManager.getInstance().userInfo } // queued on the main thread before the result reaches the page
            assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
            // No new main screen over the page (the login may restart itself on its own page).
            assertNull(generateSequence { shadowOf(login).nextStartedActivity }.firstOrNull { it.component?.className == IndexActivity::class.java.name })
            shadowOf(page).receiveResult(request.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
            val url = shadowOf(web).lastLoadedUrl
            assertTrue(url, url.startsWith("javascript:onLogin({"))
            assertEquals("10001", JSONObject(url.substringAfter("(").substringBeforeLast(")")).getString("userid"))
        }
    }
}
