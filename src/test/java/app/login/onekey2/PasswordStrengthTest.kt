package app.login.onekey2

import com.selmetix.login.ui.viewmodel.LoginViewModel
import com.selmetix.sky.loginhelper.SkyLoginHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInData
import standin.StandInServer
import standin.easyup.EasyUpServer
import wind.deposit.StartApp
import wind.deposit.StartApp.Companion.await

@RunWith(RobolectricTestRunner::class)
class PasswordStrengthTest {
    /** The reset's new password is checked by the site over https: a weak one gets the site's refusal, a strong one passes. */
    @Test
    fun theSiteJudgesTheNewPasswordsStrength() {
        val server = StandInServer(StandInData())
        val port = server.start(0)
        val easyUp = EasyUpServer()
        try {
            StartApp.followStart(port, easyUp, server.data)
            val weak = check("abc")
            assertEquals(1, weak.errorCode)
            assertEquals("密码需至少8位并包含字母和数字", weak.responseMsg)
            assertEquals(0, check("newpass12").errorCode)
        } finally {
            easyUp.stop()
            server.stop()
        }
    }

    private fun check(password: String) = LoginViewModel(SkyLoginHelper).run {
        checkPasswordStrength(password, "md5", "ticket")
        await { pwdStrengthState.value }
    }
}
