package wind.deposit.bussiness.community.activity

import android.app.Activity
import wind.deposit.Consent
import org.junit.Before
import android.content.Intent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wind.deposit.R

/** Photo picker of a new post: the album button opens the album list, whose choice goes back to the post. */
@RunWith(RobolectricTestRunner::class)
class PhotoSelectorActivityTest {
    @Before
    fun agreed() = Consent.agree()

    @Test
    fun albumChoiceIsHandedBackToThePost() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PhotoSelectorActivity::class.java)
            .putExtra("add_photo_size", 2)
        val activity = Robolectric.buildActivity(PhotoSelectorActivity::class.java, intent).setup().get()
        activity.findViewById<View>(R.id.ac_photo_selector_all).performClick()

        val albums = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PhotoDirSelectorActivity::class.java.name, albums.intent.component!!.className)
        assertEquals(2, albums.intent.getIntExtra("add_photo_size", 0))

        val chosen = Intent().putExtra("picked", "a.jpg")
        shadowOf(activity).receiveResult(albums.intent, Activity.RESULT_OK, chosen)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("a.jpg", shadowOf(activity).resultIntent.getStringExtra("picked"))
    }
}
