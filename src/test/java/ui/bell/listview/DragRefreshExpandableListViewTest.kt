package ui.bell.listview

import android.app.Activity
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import wind.deposit.R

/** A refresh started from code puts the header in its refreshing state and asks the listener to refresh. */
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
}
