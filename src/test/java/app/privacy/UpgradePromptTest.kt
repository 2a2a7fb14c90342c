package app.privacy

import android.app.Activity
import app.model.Status
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** An optional upgrade is offered once, then not again within three days. */
@RunWith(RobolectricTestRunner::class)
class UpgradePromptTest {
    @Test
    fun optionalUpgradeIsOfferedOnceInThreeDays() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val checker = UpgradeChecker(activity)
        val status = Status().apply { statusCode = 0; message = "1.2.3" }

        UpgradeCheckTask(checker, status).run()
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(prompt.isShowing)
        prompt.dismiss()
        UpgradeCheckTask(checker, status).run()

        assertSame(prompt, ShadowDialog.getLatestDialog())
    }
}
