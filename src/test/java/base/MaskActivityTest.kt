package base

import wind.deposit.TestDatabase
import android.widget.RelativeLayout
import com.j256.ormlite.android.apptools.OpenHelperManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wind.deposit.Consent
import wind.deposit.R

@RunWith(RobolectricTestRunner::class)
class MaskActivityTest {
    class Screen : BaseActivity()

    @Before
    fun openTheAppDatabase() {
        closeTheAppDatabase()
        // another test's database helper class may still be registered in this JVM
        OpenHelperManager.setOpenHelperClass(null)
        Consent.agree()
    }

    @After
    fun closeTheAppDatabase() {
        TestDatabase.close()
    }

    /** The help overlay pages through its images, closes on the last tap and is shown only once per tag. */
    @Test
    fun theHelpOverlayPagesThroughItsImagesAndShowsOnce() {
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        val images = intArrayOf(R.drawable.icon, R.drawable.icon)
        screen.showMaskLabel(intArrayOf(10, 20, 30, 40), images, "fund_detail_help", null, null)

        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(MaskActivity::class.java.name, intent.component!!.className)
        val mask = Robolectric.buildActivity(MaskActivity::class.java, intent).setup().get()
        assertEquals(20, (mask.maskImage.layoutParams as RelativeLayout.LayoutParams).topMargin)
        mask.maskImage.performClick()
        assertEquals(1, mask.index)
        mask.maskImage.performClick()
        assertTrue(mask.isFinishing)

        screen.showMaskLabel(intArrayOf(0), images, "fund_detail_help", null, null)
        assertNull(shadowOf(screen).nextStartedActivity)
    }
}
