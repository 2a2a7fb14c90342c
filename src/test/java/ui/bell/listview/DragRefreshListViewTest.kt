package ui.bell.listview

import android.widget.ArrayAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The search list's footer: tapping "load more" asks the listener for the next page once. */
@RunWith(RobolectricTestRunner::class)
class DragRefreshListViewTest {
    @Test
    fun footerTapLoadsMoreOnceUntilTheLoadCompletes() {
        val list = DragRefreshListView(RuntimeEnvironment.getApplication())
        val calls = mutableListOf<String>()
        list.setDragRefreshListViewListener(object : DragRefreshListView.DragRefreshListViewListener {
            override fun onRefresh() { calls += "refresh" }
            override fun onLoadMore() { calls += "more" }
        })
        list.setAdapter(ArrayAdapter(list.context, android.R.layout.simple_list_item_1, listOf("a", "b")))
        val footer = list.adapter.getView(list.adapter.count - 1, null, list)

        list.setFooterViewState(0)
        footer.performClick()
        footer.performClick()
        assertEquals(listOf("more"), calls)

        list.refreshComplete(false, 0L)
        footer.performClick()
        assertEquals(listOf("more", "more"), calls)
    }
}
