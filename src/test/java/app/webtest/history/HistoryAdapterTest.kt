package app.webtest.history

import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import wind.deposit.bussiness.webtestutil.model.HistoryUrlModel

@RunWith(RobolectricTestRunner::class)
class HistoryAdapterTest {

    @Test
    fun eachRowShowsItsUrlAndReportsTheItemBoundToItNow() {
        val context = RuntimeEnvironment.getApplication()
        val picked = mutableListOf<String>()
        val adapter = HistoryAdapter(context)
        adapter.listener = object : HistoryAdapter.OnHistoryItemClickListener {
            override fun onItemClick(item: HistoryUrlModel) { picked += item.url }
        }
        adapter.items += HistoryUrlModel("https://a.example/1")
        adapter.items += HistoryUrlModel("https://a.example/2")

        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        adapter.onBindViewHolder(holder, 0)
        assertEquals("https://a.example/1", holder.binding.label.text.toString())
        // the recycled row now shows the second entry, and a click reports that one
        adapter.onBindViewHolder(holder, 1)
        holder.binding.label.performClick()
        assertEquals(listOf("https://a.example/2"), picked)
    }
}
