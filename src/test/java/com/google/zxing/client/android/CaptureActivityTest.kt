/*
 * Starts CaptureActivity, which asks a camera app for a picture written to a given Uri, then plays
 * the camera's part: it draws a QR code, saves it as PNG behind that Uri and returns RESULT_OK.
 * The activity should decode the picture and finish with the QR text under RESULT_KEY.
 */
package com.google.zxing.client.android

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CaptureActivityTest {
    @Test
    fun aPictureOfAQrCodeComesBackAsItsText() {
        val controller = Robolectric.buildActivity(CaptureActivity::class.java, Intent()).setup()
        val activity = controller.get()
        val capture = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // the camera app writes the picture where it was asked to
        val matrix = QRCodeWriter().encode("https://fund.example/share/42", BarcodeFormat.QR_CODE, 300, 300)
        val qr = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        // BitMatrix is indexed [x, y], so each set module becomes a black pixel and the rest
        // white.
        for (x in 0 until 300) for (y in 0 until 300) qr.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        // The file is named by the Uri's last path segment inside the scan folder of the external
        // cache, or of the internal cache when there is no external one.
        java.io.File(activity.externalCacheDir ?: activity.cacheDir, "scan/" + output.lastPathSegment).writeBytes(java.io.ByteArrayOutputStream().also { qr.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray())
        // The result carries no data intent; the picture exists only in the file.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("https://fund.example/share/42", shadowOf(activity).resultIntent.getStringExtra(CaptureActivity.RESULT_KEY))
    }
}
