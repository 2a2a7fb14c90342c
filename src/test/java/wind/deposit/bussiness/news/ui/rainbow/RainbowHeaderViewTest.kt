package wind.deposit.bussiness.news.ui.rainbow

import android.view.ContextThemeWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The news tab header: each tab name becomes one rainbow item, built by the header type's own item factory. */
@RunWith(RobolectricTestRunner::class)
class RainbowHeaderViewTest {
    @Test
    fun tabNamesBecomeItemsOfTheHeadersOwnType() {
        val themed = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val header = OneRainbowHeaderView(themed, null)
        header.setTabItems(listOf("要闻", "基金", "理财"))
        assertEquals(3, header.tabCount)
        assertEquals(listOf("要闻", "基金", "理财"), header.rainBoxItems.map { it.textView.text.toString() })
        assertTrue(header.rainBoxItems.all { it is OneRainbowHeaderView.OneTabItem })
    }
}
