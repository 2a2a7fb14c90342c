package login.agreement

import android.app.Activity
import android.app.Application
import app.login.agreement.LoginManager
import com.selmetix.login.constant.dialog.DialogUtils
import com.selmetix.login.constant.model.AgreementConfig
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The consent dialog stores the user's agreement, so the next start does not ask again. */
@RunWith(RobolectricTestRunner::class)
class AgreementConsentTest {
    @Test
    fun agreeingInTheConsentDialogIsStoredAndReported() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        LoginManager.context = activity.application as Application
        LoginManager.agreementConfig = AgreementConfig().apply { dialogContentTxtResCn = "请阅读%s和%s%s" }
        assertFalse(AgreementStore.isAgreed(activity))
        var agreed = false
        AgreementStore.showAgreementDialog(activity, false, true, object : AgreementDecisionCallback {
            override fun onAgree() {
                agreed = true
            }

            override fun onDisagree() {
            }
        })
        val dialog = AgreementDialogHolder.dialog!!
        // The agree view of the builder the app registered (the default one when none is).
        val builder = LoginManager.dialogBuilderMap[1] ?: DialogUtils.getDefaultBuilder()
        builder.getAgreeView(dialog.contentView).performClick()
        ShadowLooper.idleMainLooper()

        assertTrue(agreed)
        assertTrue(AgreementStore.isAgreed(activity))
    }
}
