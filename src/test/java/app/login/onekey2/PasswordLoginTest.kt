package app.login.onekey2

import android.content.Intent
import android.widget.CheckBox
import android.widget.TextView
import app.bootstrap.WindApp
import app.login.config.LoginSdkInitializer
import com.selmetix.sky.SkyProcessor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInServer
import wind.deposit.FundConfig
import wind.deposit.R
import wind.deposit.bussiness.interconnect.login.activity.LoginActivity

/** The account and password page logs in over Sky to the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PasswordLoginTest {
    @Test
    fun accountAndPasswordLogIn() {
        val server = StandInServer(StandInData())
        val port = server.start(0)
        System.setProperty("sky.server", "127.0.0.1:$port")
        try {
            val app = RuntimeEnvironment.getApplication()
            WindApp.instance = WindApp(app, FundConfig(app))
            LoginSdkInitializer(app).stop()
            val intent = Intent(app, LoginActivity::class.java).putExtra("fragmentType", 5)
            val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
            val page = activity.supportFragmentManager.findFragmentByTag("5") as PasswordLoginFragment
            activity.findViewById<CheckBox>(R.id.login_agreement_item_checkbox).isChecked = true
            page.accountPwdViewHelper.accountInput.setText("demo")
            page.accountPwdViewHelper.pwdInput.setText("demo123")

            activity.findViewById<TextView>(R.id.login_action).performClick()
            for (i in 0 until 100) {
                ShadowLooper.idleMainLooper()
                if (page.viewModel.loginState.value != null) break
                Thread.sleep(100)
            }

            val state = page.viewModel.loginState.value
            assertTrue("sky login state ${SkyProcessor.getInstance().loginManager.loginState}, error ${state?.errorCount}", state?.authorized == true)
            assertEquals("demo", SkyProcessor.getInstance().loginName)
        } finally {
            System.clearProperty("sky.server")
            server.stop()
        }
    }
}
