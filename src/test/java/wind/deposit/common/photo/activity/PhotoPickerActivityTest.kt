package wind.deposit.common.photo.activity

import app.bootstrap.WindApp
import com.selmetix.sky.api.SkyInitApi
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/** The picker scans the device's images, opens on the fullest folder, and the folder popup switches folder. */
@RunWith(RobolectricTestRunner::class)
class PhotoPickerActivityTest {

    @Test
    fun scanOpensTheFullestFolderAndThePopupSwitchesFolder() {
        val app = RuntimeEnvironment.getApplication()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val camera = File(app.cacheDir, "sd/DCIM/Camera").apply { mkdirs() }
        val shots = File(app.cacheDir, "sd/Pictures/Shots").apply { mkdirs() }
        listOf("a.jpg", "b.png", "c.jpeg", "notes.txt").forEach { File(camera, it).writeText("x") }
        File(shots, "d.jpg").writeText("x")
        // the device's media store lists one image of each folder
        val rows = MatrixCursor(arrayOf("_data")).apply {
            addRow(arrayOf(File(shots, "d.jpg").path)); addRow(arrayOf(File(camera, "a.jpg").path))
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, object : ContentProvider() {
            override fun onCreate() = true
            override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor = rows
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
            override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        })

        // the Sky client starts as the app's initializers start it after the privacy consent
        SkyInitApi.initialize(RuntimeEnvironment.getApplication(), WindApp.getConfig())
        val activity = Robolectric.buildActivity(PhotoPickerActivity::class.java).setup().get()
        val deadline = System.currentTimeMillis() + 5_000
        while (activity.photoAdapter == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("3张/Camera", activity.totalCountView.text.toString())
        assertEquals(3, activity.photoAdapter.count)

        activity.bottomLayout.performClick()
        assertTrue(activity.dirPopup.isShowing)
        activity.dirPopup.listView.performItemClick(null, 0, 0)
        assertEquals("1张/Shots", activity.totalCountView.text.toString())
        assertEquals(listOf("d.jpg"), activity.photoPaths)
        assertFalse(activity.dirPopup.isShowing)
    }
}
