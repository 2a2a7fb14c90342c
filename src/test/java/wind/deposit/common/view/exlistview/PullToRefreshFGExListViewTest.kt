package wind.deposit.common.view.exlistview

import android.view.LayoutInflater
import android.widget.ExpandableListView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import wind.deposit.R

/** The assets list's pull-to-refresh expandable list as its screen layout builds it. */
@RunWith(RobolectricTestRunner::class)
class PullToRefreshFGExListViewTest {
    @Test
    fun assetsLayoutHoldsAFloatingGroupListThatHandsItsEmptyViewToThePullView() {
        val context = RuntimeEnvironment.getApplication()
        val root = LayoutInflater.from(context).inflate(R.layout.assets_list_new_screen, null)
        val pull = root.findViewById<PullToRefreshFGExListView>(R.id.pull_refresh_expandable_list)
        val list = pull.refreshableView as ExpandableListView
        assertTrue(list is FloatingGroupExpandableListView)
        assertEquals(android.R.id.list, list.id)

        val empty = TextView(context)
        list.emptyView = empty
        // The empty view goes to the pull-to-refresh frame, which places it beside the list.
        assertTrue(empty.parent != null)
        assertTrue(empty.parent === list.parent)
    }
}
