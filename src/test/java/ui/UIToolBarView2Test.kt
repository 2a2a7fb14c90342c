package ui

import android.app.Activity
import com.selmetix.sky.SkyProcessor
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The bottom tab bar fetches its URL icons (selected or plain) with the session header. */
@RunWith(RobolectricTestRunner::class)
class UIToolBarView2Test {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun tearDown() {
        SkyProcessor.instance.loginManager.sessionStore.sessionId = null
        server.stop(0)
    }

    @Test
    fun tabIconsAreFetchedWithTheSession() {
        val seen = LinkedBlockingQueue<String>()
        server.createContext("/") { ex ->
            seen.add(ex.requestURI.path + " " + ex.requestHeaders.getFirst("wind.sessionid"))
            ex.sendResponseHeaders(404, -1)
            ex.close()
        }
        server.start()
        SkyProcessor.instance.loginManager.sessionStore.sessionId = "S-42"
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bar = UIToolBarView2(activity)
        activity.setContentView(bar)
        val base = "http://127.0.0.1:${server.address.port}/icon/"
        bar.addItemWithUrl(listOf("首页", "小万"), listOf(base + "home-grey.png", base + "ai-grey.png"),
            listOf(base + "home.png", base + "ai.png"), null, null, listOf(1, 2), null)

        val got = mutableSetOf<String>()
        for (i in 0 until 100) {
            if (got.size >= 2) break
            ShadowLooper.idleMainLooper()
            seen.poll(100, TimeUnit.MILLISECONDS)?.let { got += it }
        }
        assertEquals(setOf("/icon/home.png S-42", "/icon/ai-grey.png S-42"), got)
    }
}
