package wind.deposit.common.view.swipemenulistview

import android.view.View
import android.widget.ArrayAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import swipemenu.adapter.SwipeMenuItem

@RunWith(RobolectricTestRunner::class)
class SwipeMenuListViewTest {
    @Test
    fun eachRowGetsTheCreatorsMenuAndAMenuTapReportsTheRow() {
        val context = RuntimeEnvironment.getApplication()
        val pull = PullToRefreshSwipeListView(context)
        val list = pull.refreshableView
        list.setMenuCreator { menu -> menu.menuItems.add(SwipeMenuItem()); menu.menuItems.add(SwipeMenuItem()) }
        val taps = mutableListOf<Pair<Int, Int>>()
        list.setOnMenuItemClickListener { position, _, index -> taps += position to index; false }
        list.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, listOf("msg 1", "msg 2", "msg 3"))
        pull.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        pull.layout(0, 0, 480, 800)
        val row = list.getChildAt(list.headerViewsCount + 2) as SwipeMenuLayout
        assertEquals(2, row.menuView.childCount)
        row.menuView.getChildAt(1).performClick()
        assertEquals(listOf(2 to 1), taps)
    }
}
