package wind.deposit

import android.app.Dialog
import android.widget.TextView
import base.MainUIActivity
import com.blankj.utilcode.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import wind.deposit.bussiness.activities.coupon.activity.CouponActivity

/** A newly granted coupon: the dialog shows its value and text, and "send" opens the coupon list. */
@RunWith(RobolectricTestRunner::class)
class CouponDialogTest {
    @Test
    fun grantedCouponDialogOpensTheCouponList() {
        MainUIActivity.APP_START_FLAG = 1
        SPUtils.getInstance("file_appinfo").put("confirmed_privacy", 1.0F)
        (RuntimeEnvironment.getApplication() as FundApplication).runLazyInit()
        val activity = Robolectric.buildActivity(BaseFundActivity::class.java).setup().get()

        activity.showLatestAcquiredCoupon("{\"value\":\"10\",\"desc\":\"\"}")
        assertNull(ShadowDialog.getLatestDialog())

        activity.showLatestAcquiredCoupon("{\"value\":\"10\",\"desc\":\"10 yuan off your next purchase\"}")
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertEquals("10", dialog.findViewById<TextView>(R.id.coupon_number)!!.text.toString())
        assertEquals("10 yuan off your next purchase", dialog.findViewById<TextView>(R.id.coupon_remind)!!.text.toString())
        dialog.findViewById<android.view.View>(R.id.coupon_send)!!.performClick()
        assertEquals(CouponActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
