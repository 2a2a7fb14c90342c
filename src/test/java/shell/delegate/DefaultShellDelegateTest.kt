package shell.delegate

import android.app.Activity
import app.session2.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import wind.deposit.bussiness.interconnect.model.UserInfo
import wind.deposit.bussiness.recommend.webshell.view.ShellWebView

/**
 * The legacy H5 shell protocol: "getinfo" answers the page's callback with the signed-in user's
 * values (a callback that is no plain name gets nothing), "pagejump" opens the points mall page.
 */
@RunWith(RobolectricTestRunner::class)
class DefaultShellDelegateTest {
    @Test
    fun getinfoAnswersThePageAndPagejumpOpensTheMall() {
        SessionManager.getInstance().userInfo = UserInfo().apply { UserID = 10001; UserPhone = "13800000001" }
        try {
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val web = ShellWebView(activity)
            val delegate = DefaultShellDelegate(activity, web)
            delegate.shell_Req("""{"operate":"getinfo","keys":"userid,mobile,clienttype","callback":"app.onInfo"}""")
            ShadowLooper.idleMainLooper()
            assertEquals("javascript:app.onInfo(\"10001\",\"13800000001\",\"204\");", shadowOf(web).lastLoadedUrl)
            delegate.shell_Req("""{"operate":"getinfo","keys":"userid","callback":"alert(1)"}""")
            ShadowLooper.idleMainLooper()
            assertEquals("javascript:app.onInfo(\"10001\",\"13800000001\",\"204\");", shadowOf(web).lastLoadedUrl)

            delegate.shell_Req("""{"operate":"pagejump","data":{"functionid":"00000001","id":"http://127.0.0.1/mall|积分商城"}}""")
            ShadowLooper.idleMainLooper()
            val mall = shadowOf(activity).nextStartedActivity
            assertEquals("wind.android.ConfigSettingActivity", mall.action)
            assertEquals("http://127.0.0.1/mall", mall.getStringExtra("stock_commom_url"))
            assertEquals("积分商城", mall.getStringExtra("stock_commom_name"))
        } finally {
            SessionManager.getInstance().userInfo = null
        }
    }
}
