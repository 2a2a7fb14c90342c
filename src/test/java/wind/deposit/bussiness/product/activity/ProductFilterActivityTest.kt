package wind.deposit.bussiness.product.activity

import android.app.Activity
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wind.deposit.R

/**
 * The ranking filter: the chosen purchase and discount statuses are kept in the "ProductFilter"
 * prefs the ranking reads, and the screen returns RESULT_OK so the ranking reloads.
 */
@RunWith(RobolectricTestRunner::class)
class ProductFilterActivityTest {
    @Test
    fun chosenStatusesAreStoredAndReturnedAsOk() {
        val filter = Robolectric.buildActivity(ProductFilterActivity::class.java).setup().get()
        assertTrue(filter.findViewById<android.view.View>(R.id.purchase_status_can_buy).isSelected)
        filter.findViewById<android.view.View>(R.id.purchase_status_all).performClick()
        filter.findViewById<android.view.View>(R.id.discount_status_one).performClick()
        filter.findViewById<android.view.View>(R.id.btn_sure).performClick()

        val prefs = filter.getSharedPreferences("ProductFilter", Context.MODE_PRIVATE)
        assertEquals("purchase_status_all", prefs.getString("productStatus", null))
        assertEquals("discount_status_one", prefs.getString("discountStatus", null))
        assertTrue(prefs.getBoolean("discount_status_read", false))
        assertEquals(Activity.RESULT_OK, shadowOf(filter).resultCode)
        assertTrue(filter.isFinishing)
    }
}
