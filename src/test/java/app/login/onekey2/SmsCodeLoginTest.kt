package app.login.onekey2

import android.content.Intent
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import app.bootstrap.WindApp
import app.login.config.LoginSdkInitializer
import com.selmetix.login.ui.verify.WebViewJavascriptInterface
import login.ui.verify.VerifyDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInData
import standin.StandInServer
import wind.deposit.FundConfig
import wind.deposit.R
import wind.deposit.StartApp.Companion.await
import wind.deposit.bussiness.interconnect.login.activity.LoginActivity

/** The SMS-code page: the slider captcha passes, the code goes to the phone over Sky, and the code logs in. */
@RunWith(RobolectricTestRunner::class)
class SmsCodeLoginTest {

    @Test
    fun captchaThenSmsCodeLogsIn() {
        val data = StandInData()
        val server = StandInServer(data)
        val port = server.start(0)
        System.setProperty("sky.server", "127.0.0.1:$port")
        try {
            val app = RuntimeEnvironment.getApplication()
            WindApp.instance = WindApp(app, FundConfig(app))
            LoginSdkInitializer(app).stop()
            val intent = Intent(app, LoginActivity::class.java).putExtra("fragmentType", 1)
            val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
            val page = activity.supportFragmentManager.findFragmentByTag("1") as PhoneLoginFragment
            activity.findViewById<CheckBox>(R.id.login_agreement_item_checkbox).isChecked = true
            page.phoneVerifyViewHelper.phoneInput.setText("13800000001")
            page.phoneVerifyViewHelper.sendCodeButton.performClick()

            // The captcha page's script reports the passed slider through wdobject.
            val dialog = await { activity.supportFragmentManager.findFragmentByTag("verify") as VerifyDialogFragment? }
            val bridge = await { (dialog.view as ViewGroup?)?.getChildAt(0)?.tag as WebViewJavascriptInterface? }
            bridge.onMachineCheckPass("slider-ticket")
            val code = await { data.smsCodes[10001] }
            page.phoneVerifyViewHelper.verifyCodeInput.setText(code)
            activity.findViewById<TextView>(R.id.login_action).performClick()

            val state = await { page.viewModel.loginState.value }
            assertTrue("error ${state.errorCount}", state.authorized)
            assertEquals(10001, state.authData!!.UserID)
        } finally {
            System.clearProperty("sky.server")
            server.stop()
        }
    }
}
