package wind.deposit.bussiness.interconnect.account.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import base.MainUIActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import wind.deposit.R

/** The photo source choice: a gallery pick goes to a square crop written under the photo folder, with the picked file's type. */
@RunWith(RobolectricTestRunner::class)
class ModifyPhotoActivityTest {
    @After
    fun resetStart() {
        MainUIActivity.APP_START_FLAG = 0
    }

    @Test
    fun galleryPickIsCroppedSquareIntoThePhotoFolder() {
        // the app went through its start
        MainUIActivity.APP_START_FLAG = 1
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val activity = Robolectric.buildActivity(ModifyPhotoActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.pop_photo).performClick()
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(2, chooser.requestCode)
        val pick = chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_PICK, pick.action)
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.data)

        val picked = Uri.parse("file:///sdcard/DCIM/a.png")
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(picked))
        val crop = shadowOf(activity).nextStartedActivityForResult
        assertEquals(0, crop.requestCode)
        assertEquals("com.android.camera.action.CROP", crop.intent.action)
        assertEquals(picked, crop.intent.data)
        assertEquals(1, crop.intent.getIntExtra("aspectX", 0))
        assertEquals(1, crop.intent.getIntExtra("aspectY", 0))
        val output = crop.intent.getParcelableExtra<Uri>("output")!!.path!!
        assertTrue(output, output.startsWith(ModifyPhotoActivity.PHOTO_DIR + "acme_crop_") && output.endsWith(".png"))

        assertFalse(activity.isFinishing)
        activity.findViewById<View>(R.id.pop_cancel).performClick()
        assertTrue(activity.isFinishing)
    }
}
