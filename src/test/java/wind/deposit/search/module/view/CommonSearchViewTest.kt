package wind.deposit.search.module.view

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
            StartApp.loginDemoSession(port)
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
