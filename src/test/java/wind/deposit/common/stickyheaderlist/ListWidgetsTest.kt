/*
 * Robolectric tests for two list widgets. The first checks that StickyListHeadersListView shows
 * one header per header id. The second checks that a drag in DragSortListView, started by a long
 * press, reports its start and end positions to the drop listener. The layout helper gives each
 * view a fixed 480 by 800 frame, so rows are created without an activity. The allTexts helper then
 * collects the visible text of those rows.
 */
package wind.deposit.common.stickyheaderlist

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import wind.deposit.common.view.dragsortlistview.DragSortListView

@RunWith(RobolectricTestRunner::class)
class ListWidgetsTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun layout(view: View) {
        // ListView creates its child rows during layout, so each test measures and lays out with
        // EXACTLY specs before reading children.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 480, 800)
    }

    @Test
    fun cityListShowsOneHeaderPerSection() {
        val cities = listOf("Anshan", "Anqing", "Beijing", "Baoding")
        val adapter = object : ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, cities), StickyListHeadersAdapter {
            override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup?): View =
                ((convertView as? TextView) ?: TextView(context)).apply { text = cities[position].take(1) }
            // The header id is the char code of the first letter: 'A' gives 65 for Anshan and
            // Anqing, and 'B' gives 66 for Beijing and Baoding. So the four rows form two
            // sections.
            override fun getHeaderId(position: Int) = cities[position][0].code.toLong()
        }
        val view = StickyListHeadersListView(context)
        view.setAdapter(adapter)
        layout(view)
        val list = view.wrappedList
        val texts = (0 until list.childCount).flatMap { i -> allTexts(list.getChildAt(i)) }
        // Sorting removes any dependence on row order. The expected list is two headers, A and B,
        // plus each city once.
        assertEquals(listOf("A", "Anqing", "Anshan", "B", "Baoding", "Beijing"), texts.sorted())
    }

    private fun allTexts(v: View): List<String> = when {
        // Views that are not VISIBLE are skipped, so only text a user could see is compared.
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { allTexts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun longPressedRowDroppedLowerReportsBothPositionsAndMovesChecks() {
        val list = DragSortListView(context)
        list.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, listOf("A", "B", "C", "D"))
        list.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        layout(list)
        val drops = mutableListOf<Pair<Int, Int>>()
        // The listener moves the check state itself. The final check marks therefore show what
        // moveCheckState does with from 1 and to 3.
        list.setDropListener { from, to -> drops += from to to; list.moveCheckState(from, to) }
        list.setItemChecked(1, true)
        val rowB = list.getChildAt(1)
        val rowD = list.getChildAt(3)
        val t = SystemClock.uptimeMillis()
        // The down event arrives through onInterceptTouchEvent, as a parent would deliver it. It
        // lands 2 px below the top of row B, which is position 1.
        list.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, rowB.top + 2f, 0))
        // The long click on position 1 is called directly instead of waiting for the long-press
        // timeout.
        list.onItemLongClick(list, rowB, 1, 1)
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10f, rowD.top + 5f, 0))
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10f, rowD.top + 5f, 0))
        assertEquals(listOf(1 to 3), drops)
        // Only position 1 was checked. After it moves to 3, the check is expected at index 3 and
        // nowhere else.
        assertEquals(listOf(false, false, false, true), (0..3).map { list.isItemChecked(it) })
    }
}
