package app.rainbow.share

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import com.google.zxing.BinaryBitmap
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import wind.deposit.bussiness.news.view.PeaceCallShareModel

/** The live show's share sheet shows the show and a QR code of its share address. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareDialogTest {

    @Test
    fun sheetShowsTheShowAndAQrCodeOfItsAddress() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val model = PeaceCallShareModel().apply {
            shareUrl = "https://fund.example/live/7"; title = "基金直播"; anchorName = "小风"; startTime = "2026-12-19 10:00"
        }
        val dialog = ShareDialog(activity, model)
        dialog.show()
        assertEquals("基金直播", dialog.shareTitleText.text.toString())
        assertEquals("小风", dialog.anchorNameText.text.toString())

        // the placeholder shows first; the QR bitmap replaces it once Glide delivers it
        fun scan(): String? {
            val qr: Bitmap = (dialog.qrCodeImage.drawable as? BitmapDrawable)?.bitmap ?: return null
            val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
            return try {
                QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text
            } catch (e: NotFoundException) { null }
        }
        val deadline = System.currentTimeMillis() + 5_000
        var text = scan()
        while (text == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            text = scan()
        }
        assertEquals("https://fund.example/live/7", text)
    }
}
