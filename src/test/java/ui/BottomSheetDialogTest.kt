package ui

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import wind.deposit.R

/** The bottom sheet picker lists its rows; tapping a row closes the sheet and runs that row's action. */
@RunWith(RobolectricTestRunner::class)
class BottomSheetDialogTest {

    @Test
    fun tappingARowClosesTheSheetAndRunsItsAction() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val picked = mutableListOf<String>()
        val rows = listOf("相册", "拍照").map { text ->
            BottomSheetDialog.Item().apply {
                showTxt = text
                onClickListener = android.view.View.OnClickListener { picked += text }
            }
        }
        val sheet = BottomSheetDialog().setItemList(rows)
        sheet.show(activity.supportFragmentManager, "sheet")
        ShadowLooper.idleMainLooper()

        val list = sheet.dialog!!.findViewById<RecyclerView>(R.id.dialog_bootoom_sheet_list)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1000)
        assertEquals(2, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.item_name).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("拍照"), picked)
        assertFalse(sheet.isAdded)
    }
}
