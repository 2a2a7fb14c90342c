package app.photo.picker

import android.widget.FrameLayout
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import wind.deposit.R

/** Picking photos in the grid: a tap selects or unselects, and the limit refuses one more. */
@RunWith(RobolectricTestRunner::class)
class PhotoGridAdapterTest {

    @Test
    fun selectionStopsAtTheLimit() {
        val app = RuntimeEnvironment.getApplication()
        PhotoGridAdapter.selectedPaths.clear()
        val adapter = PhotoGridAdapter(app, R.layout.photo_grid_item, "/sdcard/DCIM")
        var chosen: List<String> = emptyList()
        adapter.selectionListener = photo.listener.PathCallback { chosen = it.toList() }
        adapter.limit = 2
        adapter.setImages(listOf("a.jpg", "b.jpg", "c.jpg"))
        val parent = FrameLayout(app)
        fun tap(i: Int) = adapter.getView(i, null, parent).findViewById<ImageView>(R.id.id_item_image).performClick()

        tap(0); tap(1); tap(2)
        assertEquals(listOf("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"), chosen)
        tap(0); tap(2)
        assertEquals(listOf("/sdcard/DCIM/b.jpg", "/sdcard/DCIM/c.jpg"), chosen)
    }
}
