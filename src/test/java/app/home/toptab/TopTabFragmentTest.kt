package app.home.toptab

import app.support.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInServer
import standin.easyup.EasyUpServer
import wind.deposit.StartApp
import wind.deposit.home.IndexActivity

/** A bottom tab of target type 3 opens the top tab container: with no top tab list from the server it shows the default news tabs, the first one's page added. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class TopTabFragmentTest {
    @Test
    fun bottomTabOfTypeThreeShowsTheDefaultTopTabs() {
        // The bottom tab list an earlier start kept: one tab, a top tab container.
        PreferenceStore.getInstance().editor.putString("savebottomtab_value", "{\"resultCode\":\"200\",\"messageBody\":" +
            "[{\"pageNavList\":[{\"naviCode\":\"N1\",\"navName\":\"行情\",\"navLinkUrl\":\"market.html\",\"navIconUrl\":\"https://assets.example/fundtool/dw/os?id=64ddea31b9577307921a8f60\",\"navGreyIconUrl\":\"https://assets.example/fundtool/dw/os?id=64ddea35b9577307921a8f62\",\"targetType\":3}]}],\"success\":true}").commit()
        // The gateway offers no bottom tabs this time.
        val data = StandInData().apply { tabs.clear() }
        val server = StandInServer(data)
        val easyUp = EasyUpServer()
        try {
            val index = StartApp.followStart(server.start(0), easyUp, data) as IndexActivity
            var top: TopTabFragment? = null
            for (i in 0 until 100) {
                ShadowLooper.idleMainLooper()
                top = index.supportFragmentManager.fragments.filterIsInstance<TopTabFragment>().firstOrNull()
                if (top != null && !top.fragments.isNullOrEmpty()) break
                Thread.sleep(50)
            }
            assertEquals(listOf("路演", "听财经", "要闻", "7×24", "基金"), top!!.binding.tabView.listString)
            assertEquals("outer/3c/list?hideLoginBackIcon=true", top.linkUrls!![0])
            assertTrue(top.fragments!![0].isAdded)
        } finally {
            easyUp.stop()
            server.stop()
        }
    }

    @Test
    fun aSecondTopTabListReplacesTheTabsInsteadOfAddingThem() {
        PreferenceStore.getInstance().editor.putString("savebottomtab_value", "{\"resultCode\":\"200\",\"messageBody\":" +
            "[{\"pageNavList\":[{\"naviCode\":\"N1\",\"navName\":\"行情\",\"navLinkUrl\":\"market.html\",\"targetType\":3}]}],\"success\":true}").commit()
        val data = StandInData().apply { tabs.clear() }
        val server = StandInServer(data)
        val easyUp = EasyUpServer()
        try {
            val index = StartApp.followStart(server.start(0), easyUp, data) as IndexActivity
            var top: TopTabFragment? = null
            for (i in 0 until 100) {
                ShadowLooper.idleMainLooper()
                top = index.supportFragmentManager.fragments.filterIsInstance<TopTabFragment>().firstOrNull()
                if (top != null && !top.fragments.isNullOrEmpty()) break
                Thread.sleep(50)
            }
            // The same list again, as a refresh delivers it.
            top!!.viewModel!!.topTabData.value = top.viewModel!!.topTabData.value
            ShadowLooper.idleMainLooper()
            assertEquals(5, top.linkUrls!!.size)
            assertEquals(5, top.fragments!!.size)
            assertTrue(top.fragments!![0].isAdded)
        } finally {
            easyUp.stop()
            server.stop()
        }
    }
}
