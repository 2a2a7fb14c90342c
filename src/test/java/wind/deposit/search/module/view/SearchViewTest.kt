package wind.deposit.search.module.view

import wind.deposit.FundApplication
import org.robolectric.RuntimeEnvironment
import com.blankj.utilcode.util.SPUtils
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
            StartApp.loginDemoSession(port)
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
