package wind.deposit

import android.content.DialogInterface
import org.junit.Assert.assertFalse
import com.selmetix.log.crash.CrashReportService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class FirstLaunchConsentTest {
    /** Without a stored agreement the splash asks first; agreeing stores it and attaches the initializers. */
    @Test
    fun splashAsksForAgreementBeforeInitializers() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val app = shadowOf(splash.application)
        assertNull(app.peekNextStartedService())
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue((splash.application as FundApplication).isPrivacyAgreed)
        // The initializers ran: their last step starts the crash report service.
        assertEquals(CrashReportService::class.java.name, app.peekNextStartedService()!!.component!!.className)
    }

    /** Refusing closes the splash and stores nothing. */
    @Test
    fun refusingFinishesWithoutInitializers() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(splash.isFinishing)
        assertFalse((splash.application as FundApplication).isPrivacyAgreed)
    }
}
