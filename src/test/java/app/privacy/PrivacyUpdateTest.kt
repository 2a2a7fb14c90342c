package app.privacy

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.view.listener.AgreementUpdateDialog
import com.blankj.utilcode.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInServer
import standin.easyup.EasyUpServer
import wind.deposit.R
import wind.deposit.StartApp
import wind.deposit.StartApp.Companion.await

@RunWith(RobolectricTestRunner::class)
class PrivacyUpdateTest {
    /** The site's finance config (over https) names a newer privacy policy than the user agreed to: the main screen asks again, naming each once in 《》, and agreeing keeps the new version. */
    @Test
    fun aNewerPrivacyVersionAsksAgainAndAgreeingKeepsIt() {
        val data = StandInData()
        data.financeConfig["fund_privacy_policy"] = "1.1"
        val server = StandInServer(data)
        val port = server.start(0)
        val easyUp = EasyUpServer()
        try {
            SPUtils.getInstance("file_appinfo").put("confirmed_privacy", 1.0F)
            SPUtils.getInstance("file_appinfo").put("confirmed_user_agreement", 1.0F)
            val screen = StartApp.followStart(port, easyUp, data) as FragmentActivity
            val dialogView = await { (screen.supportFragmentManager.findFragmentByTag("confirmedDialog") as AgreementUpdateDialog?)?.view }
            val message = dialogView.findViewById<TextView>(R.id.dialog_default_tv_content).text.toString()
            assertTrue(message, message.contains("请您在审慎阅读《用户协议》和《隐私政策》所有内容后"))
            dialogView.findViewById<View>(R.id.dialog_default_tv_confirm).performClick()
            ShadowLooper.idleMainLooper()
            assertEquals(1.1F, SPUtils.getInstance("file_appinfo").getFloat("confirmed_privacy"))
            assertEquals(1.0F, SPUtils.getInstance("file_appinfo").getFloat("confirmed_user_agreement"))
        } finally {
            easyUp.stop()
            server.stop()
        }
    }
}
