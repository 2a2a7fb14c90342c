package app.password

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The trade-password sheet of web trades hands the typed text password to its listener on confirm. */
@RunWith(RobolectricTestRunner::class)
class TradePasswordInputTest {
    @Test
    fun confirmHandsTheTextPasswordToTheListener() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sheet = TradePasswordInputFragment()
        sheet.arguments = Bundle().apply { putInt("type", 1) }
        var output: String? = null
        sheet.setListener(object : TradePasswordInputFragment.PasswordInputListener {
            override fun onPasswordOutput(pwd: String?) {
                output = pwd
            }

            override fun onInputChanged(pwd: String?) {
            }
        })
        sheet.show(activity.supportFragmentManager, "tradePassword")
        ShadowLooper.idleMainLooper()

        sheet.wordEdit.setText("abc12345")
        sheet.btnConfirm.performClick()

        assertEquals("abc12345", output)
        assertEquals("abc12345", TradePasswordInputFragment.pendingPassword)
    }
}
