package wind.deposit.bussiness.dradebex.delegate

import android.content.Intent
import android.os.Looper
import app.session2.SessionManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wind.deposit.Consent
import wind.deposit.bussiness.interconnect.login.activity.LoginActivity
import wind.deposit.bussiness.interconnect.model.UserInfo
import wind.deposit.bussiness.recommend.activity.WebViewActivity

/** The older JS bridge hands a page's shell request to CommWebDelegate on the main thread: login opens the login screen for the page's callback, a type-5 event opens the link, getinfo answers the page's callback (the session id only to the app's own pages). */
@RunWith(RobolectricTestRunner::class)
class WebInjectShellTest {
    @After
    fun signOut() {
        SessionManager.getInstance().userInfo = null
    }

    @Test
    fun shellRequestsReachTheDelegate() {
        Consent.agree()
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java).putExtra("url", "https://page.example/a")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val delegate = CommWebDelegate(activity)
        delegate.setPresenterWebView(activity.mShellWebView)
        val shell = WebInjectShell()
        shell.setWebDelegate(delegate)
        SessionManager.getInstance().userInfo = null

        shell.shell_Req("""{"operate":"login","callback":"onLogin"}""")
        shadowOf(Looper.getMainLooper()).idle()
        val login = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)
        assertEquals(13537, login.requestCode)
        assertEquals("onLogin", delegate.requestSession[13537]!!["callBack"])

        shell.shell_Req("""{"type":"5","link":"https://page.example/b"}""")
        shadowOf(Looper.getMainLooper()).idle()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertEquals("https://page.example/b", page.getStringExtra("url"))

        val user = UserInfo()
        user.UserID = 7
        SessionManager.getInstance().userInfo = user
        shell.shell_Req("""{"operate":"getinfo","keys":"clienttype,userid","callback":"onInfo"}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("javascript:onInfo(\"204\",\"7\")", shadowOf(activity.mShellWebView).lastLoadedUrl)
    }

    @Test
    fun aPageOfAnotherHostGetsNoSessionId() {
        Consent.agree()
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java).putExtra("url", "https://page.example/a")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val delegate = CommWebDelegate(activity)
        delegate.setPresenterWebView(activity.mShellWebView)
        val shell = WebInjectShell()
        shell.setWebDelegate(delegate)
        val user = UserInfo()
        user.sessionId = "s-1"
        SessionManager.getInstance().userInfo = user
        activity.mShellWebView.loadUrl("https://page.example/a")

        shell.shell_Req("""{"operate":"getinfo","keys":"clienttype,sessionid","callback":"onInfo"}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("javascript:onInfo(\"204\")", shadowOf(activity.mShellWebView).lastLoadedUrl)
    }
}
