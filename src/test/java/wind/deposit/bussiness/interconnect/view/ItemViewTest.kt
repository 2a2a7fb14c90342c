package wind.deposit.bussiness.interconnect.view

import android.view.View
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Settings rows (About, password management) hand the tapped row itself to their listener. */
@RunWith(RobolectricTestRunner::class)
class ItemViewTest {
    @Test
    fun tapOnRowReachesListenerWithTheRow() {
        val row = ItemView(RuntimeEnvironment.getApplication(), null)
        var clicked: View? = null
        row.setOnItemClickListener { clicked = it }
        row.parentLayout.performClick()
        assertSame(row, clicked)
    }
}
