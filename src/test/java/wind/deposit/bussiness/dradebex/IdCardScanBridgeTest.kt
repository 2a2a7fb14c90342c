package wind.deposit.bussiness.dradebex

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.card.ocr.CardOcrManager
import app.card.ocr.ModelLoader
import app.login.server.SiteManager
import app.session2.SessionManager
import base.MainUIActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.client.android.CaptureActivity
import com.google.zxing.qrcode.QRCodeWriter
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.data.AuthData
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.StandInData
import standin.StandInServer
import ui.BottomSheetDialog
import wind.deposit.StartApp
import wind.deposit.R
import wind.deposit.StartApp.Companion.await
import wind.deposit.bussiness.activities.coupon.activity.CouponActivity

/**
 * A page asks the bridge to scan an ID card: the user picks the camera on the album/camera sheet and
 * the server's strategy decides whether the scanner's result goes straight to the page or the card
 * OCR reads the picture, which is uploaded and reported to the page.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IdCardScanBridgeTest {
    private val data = StandInData()
    private val server = StandInServer(data)

    @After
    fun tearDown() = server.stop()

    /** A page of the signed-in user, from the start (the stand-ins as its servers). */
    private fun page(): CouponActivity {
        StartApp.followStart(server.start(0), data = data)
        SessionManager.getInstance().userInfo = null
        SiteManager.loginType = 1
        val session = data.login("demo", StandInData.md5("demo123"))
        SkyProcessor.SingletonHolder.instance.loginManager.sessionStore.authData = AuthData().apply { sessionId = session }
        SkyProcessor.SingletonHolder.instance.loginManager.sessionStore.sessionId = session
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        MainUIActivity.APP_START_FLAG = 1
        // a new process: the OCR's models are not copied yet
        CardOcrManager.getInstance().initialized = false
        ModelLoader.instance = null
        return Robolectric.buildActivity(CouponActivity::class.java).setup().get()
    }

    /** The page asks for a scan of the side; the user takes the sheet's album (1) or camera (2) row. */
    private fun scanVia(activity: CouponActivity, row: Int, side: String, callback: String): Intent {
        (shadowOf(activity.mShellWebView).getJavascriptInterface("windshell") as WebInjectInterface).scanIDCard(side, callback)
        val sheet = await { activity.supportFragmentManager.fragments.filterIsInstance<BottomSheetDialog>().lastOrNull()?.takeIf { it.dialog?.isShowing == true } }
        val rows = sheet.requireDialog().findViewById<RecyclerView>(R.id.dialog_bootoom_sheet_list)
        await { rows.findViewHolderForAdapterPosition(row) }.itemView.findViewById<View>(R.id.item_name).performClick()
        val started = await { shadowOf(activity).nextStartedActivityForResult }
        return started.intent.putExtra("requestCode", started.requestCode)
    }

    /** A picture of a card side whose printed text the OCR stand-in reads from a QR code. */
    private fun card(printed: String, file: File): File {
        val matrix = QRCodeWriter().encode(printed, BarcodeFormat.QR_CODE, 300, 300, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8"))
        val card = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        for (x in 0 until 300) for (y in 0 until 300) card.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        file.writeBytes(ByteArrayOutputStream().also { card.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray())
        return file
    }

    @Test
    fun pageScanOpensTheScannerAndTheNumberReachesThePage() {
        val activity = page()
        val scan = scanVia(activity, 2, "0", "onCard")
        assertEquals(CaptureActivity::class.java.name, scan.component!!.className)
        assertEquals(13538, scan.getIntExtra("requestCode", 0))
        assertEquals("scan_font_size", scan.getStringExtra("scan_size"))

        activity.onActivityResult(13538, Activity.RESULT_OK, Intent().putExtra(CaptureActivity.RESULT_KEY, "110101199003071234"))
        assertEquals("javascript:onCard(\"110101199003071234\")", shadowOf(activity.mShellWebView).lastLoadedUrl)
    }

    @Test
    fun theOcrReadsTheBackSideWhichIsUploadedWithItsValidity() {
        data.cardScanStrategy = 1
        val activity = page()
        val scan = scanVia(activity, 2, "1", "onBack")
        assertEquals(CaptureActivity::class.java.name, scan.component!!.className)
        assertEquals(13543, scan.getIntExtra("requestCode", 0))

        // The scanner takes the picture with the camera app while the OCR's models are copied.
        val scanner = Robolectric.buildActivity(CaptureActivity::class.java, scan).setup().get()
        val camera = shadowOf(scanner).nextStartedActivityForResult
        await { CardOcrManager.getInstance().initialized.takeIf { it } }
        val output = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        card("签发机关 北京市公安局 有效期限 2020.01.01-2040.01.01", File(scanner.externalCacheDir ?: scanner.cacheDir, "scan/" + output.lastPathSegment))
        shadowOf(scanner).receiveResult(camera.intent, Activity.RESULT_OK, null)

        activity.onActivityResult(13543, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        val js = await { shadowOf(activity.mShellWebView).lastLoadedUrl?.takeIf { it.startsWith("javascript:onBack(") } }
        assertTrue(js, js.contains("\"validateDate\":\"2040-01-01\""))
        val image = data.cardImages.keys.single()
        assertTrue(js, js.contains("\"imgID\":\"$image\"") && js.contains("\"imgAddress\":\"${data.httpBase}cardimage/$image\""))
    }

    @Test
    fun theModelCopiesRunOneAtATime() {
        val loader = ModelLoader(RuntimeEnvironment.getApplication())
        ModelLoader.instance = loader
        // while the loader is held, no copy may run beside it
        synchronized(loader) {
            CardOcrManager.getInstance().loadModels(RuntimeEnvironment.getApplication())
            Thread.sleep(1000)
            assertEquals(0L, loader.executor.completedTaskCount)
        }
    }

    @Test
    fun anAlbumPickBeforeTheOcrIsReadyIsRefusedThenTheFrontIsUploaded() {
        val activity = page()
        val front = Uri.fromFile(card("公民身份号码 110101199003071233", File(activity.cacheDir, "front.png")))
        for (attempt in 1..2) {
            val pick = scanVia(activity, 1, "0", "onFront")
            assertEquals(Intent.ACTION_CHOOSER, pick.action)
            activity.onActivityResult(pick.getIntExtra("requestCode", 0), Activity.RESULT_OK, Intent().setData(front))
            if (attempt == 1) {
                // the OCR asks for a retry while its models are copied: nothing goes up
                await { CardOcrManager.getInstance().initialized.takeIf { it } }
                assertTrue(data.cardImages.isEmpty())
            }
        }
        val js = await { shadowOf(activity.mShellWebView).lastLoadedUrl?.takeIf { it.startsWith("javascript:onFront(") } }
        assertTrue(js, js.contains("\"imgID\":\"${data.cardImages.keys.single()}\""))
    }
}
