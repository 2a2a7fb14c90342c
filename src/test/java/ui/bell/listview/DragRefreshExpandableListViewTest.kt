package ui.bell.listview

import android.app.Activity
import android.widget.SimpleExpandableListAdapter
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import wind.deposit.R

/** A refresh started from code puts the header in its refreshing state and asks the listener to refresh; an adapter brings the footer. */
@RunWith(RobolectricTestRunner::class)
class DragRefreshExpandableListViewTest {

    @Test
    fun refreshFromCodeShowsRefreshingAndCallsTheListener() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = DragRefreshExpandableListView(activity)
        var refreshes = 0
        list.setDragRefreshListViewListener(object : DragRefreshExpandableListView.DragRefreshListViewListener {
            override fun onRefresh() { refreshes++ }
            override fun onLoadMore() {}
        })

        list.setHeaderViewState()

        assertEquals(1, refreshes)
        assertEquals(ListViewHeader.STATE_REFRESHING, list.mHeaderView.state)
        assertEquals(activity.getString(R.string.listview_loading),
            list.mHeaderView.findViewById<TextView>(R.id.listview_header_hint_textview).text.toString())
    }

    @Test
    fun settingAnAdapterAddsTheFooterOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = DragRefreshExpandableListView(activity)
        val adapter = SimpleExpandableListAdapter(activity,
            listOf(mapOf("name" to "基金")), android.R.layout.simple_expandable_list_item_1, arrayOf("name"), intArrayOf(android.R.id.text1),
            listOf(listOf(mapOf("name" to "示例货币"))), android.R.layout.simple_list_item_1, arrayOf("name"), intArrayOf(android.R.id.text1))

        list.setAdapter(adapter)
        list.setAdapter(adapter)

        assertEquals(1, list.footerViewsCount)
        assertTrue(list.adapterIsInit)
    }
}
