package wind.deposit.search.module.view

import wind.deposit.FundApplication
import org.robolectric.RuntimeEnvironment
import com.blankj.utilcode.util.SPUtils
import app.login.meta.PhoneLoginMeta
import app.login.LoginWrapper
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.sky.SkyProcessor
import data.search.result.SearchResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInServer
import wind.deposit.StartApp

/** The search box: go searches the server's fund list for the keyword and pages the rows. */
@RunWith(RobolectricTestRunner::class)
class SearchViewTest {
    @Test
    fun goSearchesTheFundListForTheKeyword() {
        val server = StandInServer(StandInData())
        val port = server.start(0)
        try {
            val app = RuntimeEnvironment.getApplication() as FundApplication
            SPUtils.getInstance("file_appinfo").put("confirmed_privacy", 1.0F)
            SPUtils.getInstance("file_appinfo").put("confirmed_user_agreement", 1.0F)
            app.runLazyInit()
            val screen = StartApp.followStart(port)
            // A signed-in user: the demo user logs in on a new Sky session to the stand-in, as a login leaves it.
            val processor = SkyProcessor.getInstance()
            val client = processor.createSession().apply { serverBlock = SkyServerBlock("127.0.0.1", port, 0) }
            val meta = PhoneLoginMeta().apply { phone = "demo"; password = StandInData.md5("demo123") }
            assertEquals(0, LoginWrapper().login(client, meta))
            client.running = true
            processor.loginManager.loggedIn = true
            processor.loginManager.sessionStore.authData = client.authData
            val view = SearchView(screen)
            view.setSearchType(null)
            view.setUseDefaultProgress(false)
            var result: Any? = null
            view.setOnSearchListener(object : SearchView.SearchListener {
                override fun onSearchResult(data: Any?) { result = data }
                override fun onSearch(text: String?) {}
            })
            view.editText.setText("fund")
            view.setPageSize(2)
            view.goButton.performClick()
            val deadline = System.currentTimeMillis() + 10_000
            while (result == null && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(50)
            }
            @Suppress("UNCHECKED_CAST")
            val rows = (result as SearchResult).records[0] as Array<String>
            assertEquals(listOf("000001.OF Growth Fund A", "000002.OF Bond Fund B"), rows.toList())
        } finally {
            server.stop()
        }
    }
}
