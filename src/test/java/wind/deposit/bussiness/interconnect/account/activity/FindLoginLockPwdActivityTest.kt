package wind.deposit.bussiness.interconnect.account.activity

import android.content.Intent
import app.common.util.AppHelper
import app.session2.SessionManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import wind.deposit.bussiness.interconnect.model.UserInfo

/** The lock-password screen: the old pattern first, then a new one drawn twice is kept for the login name. */
@RunWith(RobolectricTestRunner::class)
class FindLoginLockPwdActivityTest {
    @After
    fun clear() {
        SessionManager.getInstance().userInfo = null
    }

    @Test
    fun oldPatternThenNewPatternTwiceSavesIt() {
        val context = RuntimeEnvironment.getApplication()
        SessionManager.getInstance().userInfo = UserInfo().apply { loginName = "demo" }
        AppHelper.savePwdGestureLock(context, "0,1,2", "demo")
        val intent = Intent(context, FindLoginLockPwdActivity::class.java).putExtra("hasVerifyOldPwd", true)
        val activity = Robolectric.buildActivity(FindLoginLockPwdActivity::class.java, intent).setup().get()
        val pad = activity.passwordView

        pad.completeListener.onComplete("0,4,8")
        assertEquals("原密码错误，请重新绘制", activity.tipsText.text.toString())
        pad.completeListener.onComplete("0,1,2")
        pad.completeListener.onComplete("2,4,6,8")
        pad.completeListener.onComplete("2,4,6,7")
        assertEquals("两次密码不一致，请重新绘制!", activity.tipsText.text.toString())
        pad.completeListener.onComplete("2,4,6,8")

        assertEquals("2,4,6,8", AppHelper.getPwdGestureLock(context, "demo"))
        assertTrue(AppHelper.isGestureOpen(context, "demo"))
        assertTrue(activity.isFinishing)
    }
}
