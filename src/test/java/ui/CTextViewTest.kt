package ui

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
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
}
