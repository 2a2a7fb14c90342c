package wind.deposit.bussiness.interconnect.setting

import android.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The settings row offers the two dividend methods and shows the one picked. */
@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    @Test
    fun dividendRowShowsTheMethodPicked() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertEquals("分红再投资", activity.rela_trader.infoView.text.toString())

        activity.rela_trader.parentLayout.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, 1, 1)
        ShadowLooper.idleMainLooper()
        assertEquals("现金分红", activity.rela_trader.infoView.text.toString())
        assertEquals(false, dialog.isShowing)
    }
}
