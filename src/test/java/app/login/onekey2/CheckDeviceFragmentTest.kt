package app.login.onekey2

import android.content.Intent
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import app.bootstrap.WindApp
import app.device.id.DeviceIdentifier
import app.login.config.LoginSdkInitializer
import app.support.ClickGuard
import com.selmetix.login.ui.verify.WebViewJavascriptInterface
import com.selmetix.sky.SkyProcessor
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

/** A password login from a device the user has not verified opens the device check; its SMS code verifies the device and the login then passes. */
@RunWith(RobolectricTestRunner::class)
class CheckDeviceFragmentTest {
    @Test
    fun newDeviceIsCheckedWithTheSmsCode() {
        val data = StandInData()
        val server = StandInServer(data)
        val port = server.start(0)
        System.setProperty("sky.server", "127.0.0.1:$port")
        try {
            val app = RuntimeEnvironment.getApplication()
            WindApp.instance = WindApp(app, FundConfig(app))
            LoginSdkInitializer(app).stop()
            val intent = Intent(app, LoginActivity::class.java).putExtra("fragmentType", 5)
            val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
            val pages = activity.supportFragmentManager
            fun logIn(): PasswordLoginFragment {
                val page = pages.findFragmentByTag("5") as PasswordLoginFragment
                page.requireView().findViewById<CheckBox>(R.id.login_agreement_item_checkbox).isChecked = true
                page.accountPwdViewHelper.accountInput.setText("bob")
                page.accountPwdViewHelper.pwdInput.setText("bob789")
                ClickGuard.lastTime = 0 // the user takes more than the buttons' 3 s guard (wall clock) between taps
                page.requireView().findViewById<TextView>(R.id.login_action).performClick()
                return page
            }

            val first = logIn()
            assertEquals(100008, await { first.viewModel.loginState.value }.errorCount)
            val check = await { pages.findFragmentByTag("100") as CheckDeviceFragment? }
            assertEquals("13800000003", check.phoneVerifyViewHelper.account)
            check.phoneVerifyViewHelper.sendCodeButton.performClick()
            val dialog = await { pages.findFragmentByTag("verify") as VerifyDialogFragment? }
            await { (dialog.view as ViewGroup?)?.getChildAt(0)?.tag as WebViewJavascriptInterface? }.onMachineCheckPass("slider-ticket")
            await { check.phoneVerifyViewHelper.sender }
            check.phoneVerifyViewHelper.verifyCodeInput.setText(data.smsCodes[10003])
            ClickGuard.lastTime = 0
            check.requireView().findViewById<TextView>(R.id.login_action).performClick()

            await { (pages.findFragmentByTag("5") as PasswordLoginFragment?)?.takeIf { it != first && it.isResumed } }
            val again = logIn()
            val state = await { again.viewModel.loginState.value?.takeIf { it.authorized } }
            assertTrue(data.usersByName["bob"]!!.verifiedDevices.contains(DeviceIdentifier.loadDeviceId(app)))
            assertEquals(10003, state.authData!!.UserID)
            assertEquals("bob", SkyProcessor.getInstance().loginName)
        } finally {
            System.clearProperty("sky.server")
            server.stop()
        }
    }
}
