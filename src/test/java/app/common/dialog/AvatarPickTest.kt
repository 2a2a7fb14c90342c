package app.common.dialog

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import account.profile.ReviewStatusNotifier
import app.event.avatar.AvatarClipBackEvent
import base.BaseActivity
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import wind.deposit.Consent
import wind.deposit.TestDatabase
import java.io.ByteArrayInputStream
import java.io.File

/** No avatar under review: the user picks a photo from the gallery, the system crop screen crops a copy, and the copy's path goes to the avatar upload. */
@RunWith(RobolectricTestRunner::class)
class AvatarPickTest {
    class Screen : BaseActivity()

    @Before
    fun setUp() {
        TestDatabase.close()
        Consent.agree()
    }

    @After
    fun tearDown() = TestDatabase.close()

    @Test
    fun galleryPhotoIsCopiedCroppedAndHandedOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        ReviewStatusNotifier.showReviewStatus(screen, 24)
        ShadowLooper.idleMainLooper()

        // The source dialog: album first, camera second.
        val sources = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(listOf("选择图片", "从相册选择", "拍照"), listOf(sources.title) + sources.items)
        sources.clickOnItem(0)
        val gallery = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.action)
        val photo = byteArrayOf(-1, -40, 7, 8, 9)
        val picked = Uri.parse("content://media/external/images/media/7")
        shadowOf(screen.contentResolver).registerInputStream(picked, ByteArrayInputStream(photo))
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(picked))

        val crop = shadowOf(screen).nextStartedActivityForResult
        assertEquals("com.android.camera.action.CROP", crop.intent.action)
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, Intent())

        val path = EventBus.getDefault().getStickyEvent(AvatarClipBackEvent::class.java)!!.intent!!.getStringExtra("photo_path")!!
        assertArrayEquals(photo, File(path).readBytes())
    }
}
