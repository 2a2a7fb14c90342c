/*
 * Switches a ListViewFooter through its loading, result and hide states and checks its progress
 * bar, text and height.
 */
package ui.bell.listview

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import wind.deposit.R

@RunWith(RobolectricTestRunner::class)
class ListViewFooterTest {

    @Test
    fun statesShowLoadingThenDefaultTextsAndHideCollapses() {
        val context = RuntimeEnvironment.getApplication()
        val footer = ListViewFooter(context)
        val text = footer.findViewById<TextView>(R.id.listview_footer_textview)
        val progress = footer.findViewById<View>(R.id.listview_footer_progressbar)
        val body = footer.findViewById<View>(R.id.listview_footer)

        // In the loading state the text passed in is not shown; the footer uses its own loading
        // string and shows the progress bar.
        footer.setState(ListViewFooter.STATE_LOADING, "ignored")
        assertEquals(View.VISIBLE, progress.visibility)
        assertEquals(context.getString(R.string.listview_loading), text.text.toString())

        // An empty text makes the result state fall back to its default string, with the progress
        // bar gone.
        footer.setState(ListViewFooter.STATE_RESULT, "")
        assertEquals(View.GONE, progress.visibility)
        assertEquals(context.getString(R.string.listview_footer_result), text.text.toString())

        // Hiding collapses the footer body by setting its layout height to 0.
        footer.setState(ListViewFooter.STATE_HIDE, null)
        assertEquals(0, body.layoutParams.height)
    }
}
