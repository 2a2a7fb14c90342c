package wind.deposit.bussiness.community.view.touchgallery

import android.view.MotionEvent
import android.widget.FrameLayout
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The photo preview pages local files and reports each newly shown page once (counter and select box follow it). */
@RunWith(RobolectricTestRunner::class)
class TouchGalleryAdapterTest {
    @Test
    fun pagesFilesAndReportsPageChangesOnce() {
        val context = RuntimeEnvironment.getApplication()
        if (!ImageLoader.getInstance().isInited) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context))
        }
        val adapter = TouchGalleryAdapter(context, listOf("/sdcard/a.jpg", "/sdcard/b.jpg"))
        val shown = mutableListOf<Int>()
        adapter.setListener { shown.add(it) }
        val container = FrameLayout(context)
        val page = adapter.instantiateItem(container, 1)
        assertEquals(true, page is UrlTouchImageView && adapter.isViewFromObject(page, page))
        adapter.setPrimaryItem(container, 1, page)
        adapter.setPrimaryItem(container, 1, page)
        adapter.setPrimaryItem(container, 0, page)
        assertEquals(listOf(1, 0), shown)
        assertEquals(2, adapter.count)
    }

    /** A tap on the pager itself (no page took the touch) reports the shown page. */
    @Test
    fun tapOnThePagerReportsTheShownPage() {
        val pager = GalleryViewPager(RuntimeEnvironment.getApplication(), null)
        val clicked = mutableListOf<Int>()
        pager.setOnItemClickListener { _, position -> clicked.add(position) }
        pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50f, 50f, 0))
        pager.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 52f, 51f, 0))
        assertEquals(listOf(0), clicked)
    }
}
