package wind.deposit

import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import base.MainUIActivity
import com.blankj.utilcode.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The PDF viewer as the viewer action reaches it: rotate button and the remembered page. */
@RunWith(RobolectricTestRunner::class)
class PdfViewerActivityTest {
    @Test
    fun viewerActionOpensViewerThatRotatesAndRemembersThePage() {
        MainUIActivity.APP_START_FLAG = 1
        val context = RuntimeEnvironment.getApplication() as FundApplication
        SPUtils.getInstance("file_appinfo").put("confirmed_privacy", 1.0F)
        context.runLazyInit()
        val pdf = File(context.cacheDir, "report.pdf").apply { writeBytes("%PDF-1.4\n%%EOF\n".toByteArray()) }
        val intent = Intent("android.intent.PDF.Viewer").setPackage(context.packageName).putExtra("URI", pdf.path)
        val target = context.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        assertEquals(PdfViewerActivity::class.java.name, target)

        val activity = Robolectric.buildActivity(PdfViewerActivity::class.java, intent).setup().get()
        // Auto-rotate is off on the test device, so the rotate button shows and switches to landscape.
        assertEquals(View.VISIBLE, activity.rotateButton.visibility)
        activity.rotateButton.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)

        activity.onPageChanged(2, 5)
        assertEquals(2, PdfViewerActivity.lastPageByUri[activity.fileName])
        assertEquals("${activity.fileName} 3 / 5", activity.title.toString())
    }
}
