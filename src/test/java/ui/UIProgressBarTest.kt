package ui

import android.app.Activity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The progress dialog shows and closes itself once its time is up. */
@RunWith(RobolectricTestRunner::class)
class UIProgressBarTest {

    @Test
    fun progressDialogClosesItselfAfterItsTime() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val progress = UIProgressBar(activity)
        progress.setDismissTime(3000)
        progress.openProgressDialog()
        assertTrue(progress.isShowing)

        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS)
        assertTrue(progress.isShowing)
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS)
        assertFalse(progress.isShowing)
    }
}
