package wind.deposit.bussiness.message.activity

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Environment
import android.view.View
import android.widget.TextView
import app.session2.SessionManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import standin.StandInData
import standin.StandInServer
import standin.easyup.EasyUpServer
import wind.deposit.R
import wind.deposit.StartApp
import wind.deposit.bussiness.interconnect.model.UserInfo
import java.io.File
import java.util.concurrent.TimeUnit

/** Messages from the start: the rows show the notices' text, a tapped notice opens its detail (topic text, time, the funds it names); a fund announcement opens its attachment; a notice that fails to load shows a row whose tap loads it again. */
@RunWith(RobolectricTestRunner::class)
class MessageInfoActivityTest {
    private fun <T> await(what: () -> T?): T {
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            what()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("no answer in 10 s")
    }

    private val data = StandInData()
    private val server = StandInServer(data)
    private val easyUp = EasyUpServer()
    private lateinit var home: MessageHomeActivity

    /** From the start, signed in as demo, the message list shows the server's four notices. */
    @Before
    fun openMessages() {
        val port = server.start(0)
        StartApp.followStart(port, easyUp, data)
        StartApp.loginDemoSession(port)
        SessionManager.getInstance().userInfo = UserInfo()
        home = Robolectric.buildActivity(MessageHomeActivity::class.java).setup().get()
        await { home.adapter.count.takeIf { it == 4 } }
    }

    @After
    fun stop() {
        SessionManager.getInstance().userInfo = null
        easyUp.stop()
        server.stop()
    }

    @Test
    fun aNoticeOpensItsDetailAndAnAnnouncementItsPage() {
        // Each row shows its notice's text.
        val row = home.adapter.getView(0, null, home.swipeListView)
        assertEquals("Bond Fund B is open for purchase.", row.findViewById<TextView>(R.id.textView_content).text.toString())
        // Newest first, below the list's two header rows: "New Fund" names Bond Fund B.
        home.swipeListView.performItemClick(null, 2, 0)
        val opened = shadowOf(home).nextStartedActivity
        val detail = Robolectric.buildActivity(MessageInfoActivity::class.java, opened).setup().get()
        val products = await { detail.adapter }
        assertEquals("Bond Fund B is open for purchase.", detail.content.text.toString())
        assertEquals(View.VISIBLE, detail.headView.typeDateLayout.visibility)
        assertEquals("000002.OF", products.getItem(0).productCode)

        // "Dividend" is a fund announcement with a PDF attachment: it downloads and opens in the device's PDF viewer.
        val viewer = ComponentName("viewer.app", "viewer.app.PdfView")
        shadowOf(home.packageManager).apply {
            addActivityIfNotPresent(viewer)
            addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("application/pdf") })
        }
        // As on a device, each network names its type (Robolectric's leave the name out); the device is on mobile data.
        for (net in (home.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).allNetworkInfo) {
            ReflectionHelpers.setField(net, "mTypeName", if (net.type == ConnectivityManager.TYPE_WIFI) "WIFI" else "MOBILE")
        }
        home.swipeListView.performItemClick(null, 4, 0)
        val page = await { shadowOf(home).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("application/pdf", page.type)
        val saved = File(Environment.getExternalStorageDirectory(), "wind/attechment/" + (data.httpBase + "announcement/2.pdf").hashCode() + ".pdf")
        val pdf = String(saved.readBytes(), Charsets.ISO_8859_1)
        assertTrue(pdf.startsWith("%PDF-1.4") && pdf.contains("(Dividend) Tj"))
    }

    @Test
    fun aWithdrawnNoticeShowsTheRetryRowWhoseTapLoadsAgain() {
        // "New Fund" is withdrawn at the server after the list showed it.
        val withdrawn = synchronized(data) { data.notices.removeAt(3) }
        home.swipeListView.performItemClick(null, 2, 0)
        val detail = Robolectric.buildActivity(MessageInfoActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        await { detail.remindLayout.takeIf { it.isShown } }
        assertEquals(View.GONE, detail.scrollView.visibility)
        assertEquals("加载失败，请点击重试", (detail.remindLayout.getChildAt(0) as TextView).text.toString())

        // Published again, a tap on the row loads it.
        synchronized(data) { data.notices.add(withdrawn) }
        detail.remindLayout.performClick()
        await { detail.adapter }
        assertEquals("Bond Fund B is open for purchase.", detail.content.text.toString())
        assertTrue(detail.content.isShown && !detail.remindLayout.isShown)
    }
}
