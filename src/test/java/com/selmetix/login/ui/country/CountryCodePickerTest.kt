package com.selmetix.login.ui.country

import android.app.Activity
import android.view.View
import app.login.agreement.LoginManager
import app.login.ui.country.CountryItemClickListener
import com.selmetix.login.constant.model.CommonConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Tapping a region in the country-code picker returns its area code to the login form. */
@RunWith(RobolectricTestRunner::class)
class CountryCodePickerTest {
    @Test
    fun tappingARegionReturnsItsAreaCode() {
        LoginManager.commonConfig = CommonConfig()
        val activity = Robolectric.buildActivity(CountryCodeSelectActivity::class.java).setup().get()
        val items = activity.countryAdapter.items
        val hongKong = items.indexOfFirst { it.data.areaCode == "00852" }
        assertTrue(hongKong >= 0)

        CountryItemClickListener(activity).onItemClick(View(activity), hongKong)

        val shadow = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        assertEquals("00852", shadow.resultIntent.getStringExtra("country_code"))
        assertTrue(activity.isFinishing)
    }
}
