package ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Styled runs set before layout survive a text size change and are split once the view has a width. */
@RunWith(RobolectricTestRunner::class)
class CTextViewTest {

    @Test
    fun runsSetBeforeLayoutSurviveATextSizeChange() {
        val view = CTextView(RuntimeEnvironment.getApplication())
        val run = CTextModel()
        run.text = "基金公告"
        view.setTextList(mutableListOf(run))

        view.setTextSize(16f)
        view.layout(0, 0, 600, 100)

        assertEquals("基金公告\n", view.text.toString())
        assertEquals(1, view.getRealLines())
    }

    @Test
    fun minLinesAboveTheRunsLinesSizesAndDrawsWithoutFailing() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.minLines, "3").build()
        val view = CTextView(RuntimeEnvironment.getApplication(), attrs)
        val run = CTextModel()
        run.text = "基金公告"
        view.setTextList(mutableListOf(run))

        view.layout(0, 0, 600, 100)
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        view.layout(0, 0, 600, view.measuredHeight)
        view.draw(Canvas(Bitmap.createBitmap(600, view.height, Bitmap.Config.ARGB_8888)))

        assertEquals(3, view.getRealLines())
    }

    @Test
    fun aRunWithEntitiesOverflowingALineIsCutOnItsDecodedText() {
        val view = CTextView(RuntimeEnvironment.getApplication())
        view.layout(0, 0, 100, 100)
        val run = CTextModel()
        run.text = "fish &amp; chips ".repeat(20)
        view.setTextList(mutableListOf(run))
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        view.layout(0, 0, 100, view.measuredHeight)

        val drawn = StringBuilder()
        view.draw(object : Canvas(Bitmap.createBitmap(100, 2000, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                drawn.append(text)
            }
        })

        assertEquals("fish & chips ".repeat(20), drawn.toString())
    }
}
