package com.selmetix.login.agreement.ui

import android.content.Intent
import android.view.View
import android.widget.Button
import app.bootstrap.WindApp
import app.login.config.LoginSdkInitializer
import app.view.listener.RevokeAgreementDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import wind.deposit.FundConfig
import wind.deposit.R

/** The agreement viewer shows the revoke button when asked, and a tap on it asks before revoking. */
@RunWith(RobolectricTestRunner::class)
class AgreementViewerTest {
    @Test
    fun revokeButtonOpensTheRevokeDialog() {
        val app = RuntimeEnvironment.getApplication()
        WindApp.instance = WindApp(app, FundConfig(app))
        LoginSdkInitializer(app).stop()
        val intent = Intent(app, AgreementWebViewActivity::class.java)
            .putExtra("isShowCancelAgree", true)
            .putExtra("stock_commom_name", "Privacy")
            .putExtra("stock_commom_url", "about:blank")
        val activity = Robolectric.buildActivity(AgreementWebViewActivity::class.java, intent).setup().get()

        val revoke = activity.findViewById<Button>(R.id.login_cancel_agree_id)
        assertEquals(View.VISIBLE, revoke.visibility)
        revoke.performClick()
        ShadowLooper.idleMainLooper()

        assertTrue(activity.supportFragmentManager.findFragmentByTag("RevokeAgreementDialog") is RevokeAgreementDialog)
    }
}
