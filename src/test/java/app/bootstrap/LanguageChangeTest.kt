package app.bootstrap

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInServer
import wind.deposit.StartApp

/** A system language change after the start relaunches the app in the new language. */
@RunWith(RobolectricTestRunner::class)
class LanguageChangeTest {
    @Test
    fun languageChangeRelaunchesTheApp() {
        val server = StandInServer(StandInData())
        try {
            StartApp.followStart(server.start(0))
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app).clearNextStartedActivities()
            RuntimeEnvironment.setQualifiers("zh-rCN")
            app.onConfigurationChanged(app.resources.configuration) // as the system tells the app
            ShadowLooper.idleMainLooper()
            val relaunch = shadowOf(app).nextStartedActivity
            assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, relaunch.component)
            assertTrue(relaunch.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        } finally {
            server.stop()
        }
    }
}
