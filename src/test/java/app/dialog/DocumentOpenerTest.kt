package app.dialog

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class DocumentOpenerTest {
    @Test
    fun aDownloadedPdfOpensInAViewerThroughTheFileProvider() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val viewer = ComponentName("viewer.app", "viewer.app.PdfView")
        val pm = shadowOf(activity.packageManager)
        pm.addActivityIfNotPresent(viewer)
        pm.addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataType("application/pdf")
        })
        val pdf = File(activity.cacheDir, "notice.pdf").apply { writeText("%PDF-1.4") }

        DocumentOpener(activity).openDocument(pdf.path)

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("application/pdf", started.type)
        assertEquals("content", started.data!!.scheme)
    }

    @Test
    fun aPdfSentWithoutALengthIsDownloaded() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A length of 0 makes the server send the body chunked, with no Content-Length.
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/notice.pdf") { ex -> ex.sendResponseHeaders(200, 0); ex.responseBody.use { it.write("%PDF-1.4".toByteArray()) } }
        server.start()
        try {
            val pdf = File(activity.cacheDir, "notice.pdf")
            DocumentOpener(activity).download("http://localhost:${server.address.port}/notice.pdf", pdf.path)
            for (i in 0 until 100) {
                if (pdf.exists()) break
                Thread.sleep(50)
            }
            assertEquals("%PDF-1.4", pdf.readText())
        } finally {
            server.stop(0)
        }
    }
}
