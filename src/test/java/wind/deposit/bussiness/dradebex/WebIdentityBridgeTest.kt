package wind.deposit.bussiness.dradebex

import wind.deposit.Consent
import app.session2.SessionManager
import com.selmetix.sky.SkyProcessor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import wind.deposit.bussiness.interconnect.model.UserInfo

/** A page asks the JS bridge who is signed in: the account id of the session user, "" without one; no session id before Sky is up, nor through getinfo to a page of another host. */
@RunWith(RobolectricTestRunner::class)
class WebIdentityBridgeTest {
    @After
    fun signOut() {
        SessionManager.getInstance().userInfo = null
    }

    @Test
    fun pageSeesTheSignedInAccount() {
        Consent.agree()
        val bridge = WebInjectInterface()
        SessionManager.getInstance().userInfo = null
        assertEquals("", bridge.getuserid())
        val user = UserInfo()
        user.AccountID = 42
        SessionManager.getInstance().userInfo = user
        assertEquals("42", bridge.getuserid())
        assertEquals("Annoymous", bridge.getsessionid())
    }

    @Test
    fun getinfoKeepsTheSessionIdFromPagesOfOtherHosts() {
        Consent.agree()
        SessionManager.getInstance().userInfo = UserInfo()
        SkyProcessor.instance.loginManager.sessionStore.sessionId = "s-1"
        try {
            val bridge = WebInjectInterface()
            bridge.setWebDelegate(BaseWebDelegate(RuntimeEnvironment.getApplication()).apply { webUrl = "https://news.example.com/a.html" })
            assertEquals("{\"clienttype\":\"204\"}", bridge.getinfo(arrayOf("clienttype", "sessionid")))
        } finally {
            SkyProcessor.instance.loginManager.sessionStore.sessionId = null
        }
    }
}
