package wind.deposit.bussiness.assets.view

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The income curve draws its [date, value] rows, a day without a value included. */
@RunWith(RobolectricTestRunner::class)
class YieldCurveViewTest {

    @Test
    fun aDayWithoutAValueSitsOnTheBottomLine() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = YieldCurveView(activity, null)
        view.setData(arrayListOf(
            arrayListOf<Any?>("2026-12-15", 1.2), arrayListOf<Any?>("2026-12-16", null), arrayListOf<Any?>("2026-12-17", 0.8)))
        view.layout(0, 0, 1000, 500)
        val canvas = Canvas(Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888))
        repeat(3) { view.draw(canvas) }

        assertEquals(3, view.points.size)
        assertEquals((500 - YieldCurveView.BOTTOM_MARGIN).toFloat(), view.points[1].y, 0.01f)
    }
}
