package wind.deposit.bussiness.interconnect.account.activity

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.widget.FrameLayout
import app.bootstrap.WindApp
import com.selmetix.sky.api.SkyInitApi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowEnvironment
import wind.deposit.R
import java.io.File

/** The avatar picker: the photo tapped goes to a square crop, and the cropped file comes back as the result. */
@RunWith(RobolectricTestRunner::class)
class PhotoModifyActivityTest {
    @Test
    fun tappedPhotoIsCroppedAndReturned() {
        val app = RuntimeEnvironment.getApplication()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val camera = File(app.cacheDir, "sd/DCIM/Camera").apply { mkdirs() }
        File(camera, "a.jpg").writeText("x")
        val rows = MatrixCursor(arrayOf("_data")).apply { addRow(arrayOf(File(camera, "a.jpg").path)) }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, object : ContentProvider() {
            override fun onCreate() = true
            override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor = rows
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
            override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        })
        SkyInitApi.initialize(app, WindApp.getConfig())
        val activity = Robolectric.buildActivity(PhotoModifyActivity::class.java,
            Intent(app, PhotoModifyActivity::class.java)).setup().get()
        val deadline = System.currentTimeMillis() + 5_000
        while (activity.photoAdapter == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // position 0 is the camera tile, 1 the photo
        val item = activity.photoAdapter.getView(1, null, FrameLayout(activity))
        item.findViewById<android.view.View>(R.id.id_item_image).performClick()

        val crop = shadowOf(activity).nextStartedActivityForResult
        assertEquals(5, crop.requestCode)
        assertEquals("com.android.camera.action.CROP", crop.intent.action)
        assertEquals(255, crop.intent.getIntExtra("outputX", 0))
        assertEquals(activity.cropPhotoPath, crop.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path)

        File(activity.cropPhotoPath).apply { parentFile!!.mkdirs(); writeText("cropped") }
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, Intent())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(activity.cropPhotoPath, shadowOf(activity).resultIntent.getStringExtra("photo_path"))
    }
}
