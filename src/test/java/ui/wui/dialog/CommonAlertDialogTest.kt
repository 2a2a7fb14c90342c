package ui.wui.dialog

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import wind.deposit.R

/** One confirm dialog at a time: a second one replaces the first; its confirm button closes it and runs the action. */
@RunWith(RobolectricTestRunner::class)
class CommonAlertDialogTest {

    @Test
    fun secondDialogReplacesTheFirstAndConfirmRunsItsAction() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var confirmed = 0
        CommonAlertDialog.createDialog("提示", "first").showDialog(activity)
        ShadowLooper.idleMainLooper()
        CommonAlertDialog.createDialog("提示", "second")
            .setConformListener { confirmed++ }
            .showDialog(activity)
        ShadowLooper.idleMainLooper()

        val shown = activity.supportFragmentManager.fragments.filterIsInstance<CommonAlertDialog>()
        assertEquals(1, shown.size)
        val root = shown[0].dialog!!.window!!.decorView
        assertEquals("second", root.findViewById<TextView>(R.id.content).text.toString())

        root.findViewById<TextView>(R.id.conform).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, confirmed)
        assertNull(activity.supportFragmentManager.findFragmentByTag("CommonAlertDialog"))
    }
}
