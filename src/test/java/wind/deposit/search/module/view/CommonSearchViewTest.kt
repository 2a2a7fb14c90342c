package wind.deposit.search.module.view

import app.login.LoginWrapper
import app.login.meta.PhoneLoginMeta
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.sky.SkyProcessor
import data.search.result.SearchResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import search.lib.module.core.callback.engine.SearchEngineListener
import standin.StandInData
import standin.StandInServer
import wind.deposit.StartApp

/** The common search box: typing a keyword lists the server's funds that match it. */
@RunWith(RobolectricTestRunner::class)
class CommonSearchViewTest {
    @Test
    fun typedKeywordListsTheMatchingFunds() {
        val server = StandInServer(StandInData())
        val port = server.start(0)
        try {
            val screen = StartApp.followStart(port)
            val processor = SkyProcessor.getInstance()
            val client = processor.createSession().apply { serverBlock = SkyServerBlock("127.0.0.1", port, 0) }
            val meta = PhoneLoginMeta().apply { phone = "demo"; password = StandInData.md5("demo123") }
            assertEquals(0, LoginWrapper().login(client, meta))
            client.running = true
            processor.loginManager.loggedIn = true
            processor.loginManager.sessionStore.authData = client.authData
            val view = CommonSearchView(screen, null)
            var result: Any? = null
            view.setSearchEngineListener(object : SearchEngineListener {
                override fun onResult(data: Any?) { result = data }
            })
            view.searchEdit.setText("Bond")
            val deadline = System.currentTimeMillis() + 10_000
            while (result == null && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(50)
            }
            @Suppress("UNCHECKED_CAST")
            val rows = (result as SearchResult).records[0] as Array<String>
            assertEquals(listOf("000002.OF Bond Fund B"), rows.toList())
        } finally {
            server.stop()
        }
    }
}
