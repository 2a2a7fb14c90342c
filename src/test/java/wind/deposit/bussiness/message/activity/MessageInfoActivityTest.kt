package wind.deposit.bussiness.message.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.session2.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInServer
import standin.easyup.EasyUpServer
import wind.deposit.R
import wind.deposit.StartApp
import wind.deposit.bussiness.interconnect.model.UserInfo
import java.util.concurrent.TimeUnit

/** Messages from the start: the rows show the notices' text, a tapped notice opens its detail (topic text, time, the funds it names); a fund announcement opens its page. */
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

    @Test
    fun aNoticeOpensItsDetailAndAnAnnouncementItsPage() {
        val data = StandInData()
        val server = StandInServer(data)
        val easyUp = EasyUpServer()
        val port = server.start(0)
        try {
            StartApp.followStart(port, easyUp, data)
            StartApp.loginDemoSession(port)
            SessionManager.getInstance().userInfo = UserInfo()

            val home = Robolectric.buildActivity(MessageHomeActivity::class.java).setup().get()
            await { home.adapter.count.takeIf { it == 4 } }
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

            // "Dividend" is a fund announcement: its page opens.
            home.swipeListView.performItemClick(null, 4, 0)
            val page = await { shadowOf(home).nextStartedActivity }
            assertEquals(Intent.ACTION_VIEW, page.action)
            assertEquals(data.httpBase + "announcement/2.html", page.dataString)
        } finally {
            SessionManager.getInstance().userInfo = null
            easyUp.stop()
            server.stop()
        }
    }
}
