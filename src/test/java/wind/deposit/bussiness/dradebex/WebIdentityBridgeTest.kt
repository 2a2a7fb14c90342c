package wind.deposit.bussiness.dradebex

import wind.deposit.Consent
import app.session2.SessionManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import wind.deposit.bussiness.interconnect.model.UserInfo

/** A page asks the JS bridge who is signed in: the account id of the session user, "" without one; no session id before Sky is up. */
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
}
