package com.selmetix.advert

import android.app.Activity
import android.os.Looper
import android.view.View
import advert.download.HomeAdManager
import advert.download.HomeAdUtils
import app.splash.ad.AdActionListener
import app.support.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wind.deposit.R
import java.time.Duration

/** The splash ad screen offers the ad's detail and closes itself after four seconds. */
@RunWith(RobolectricTestRunner::class)
class LogoAdActivityTest {

    @Test
    fun adScreenOffersTheDetailAndClosesAfterFourSeconds() {
        val ads = HomeAdManager.Holder.INSTANCE
        ads.pagePath = null
        ads.splashAdData = null
        ads.redirectCommand = "{\"cmd\":\"fund\",\"code\":\"000001\"}"
        var closed = 0
        HomeAdUtils.homeAdManager = object : AdActionListener { override fun close() { closed++ } }

        val activity = Robolectric.buildActivity(LogoAdActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btn_jump_to_detail).visibility)
        assertEquals(ads.redirectCommand, PreferenceStore.getInstance().prefs.getString("adJumpParams", ""))

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900))
        assertFalse(activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(1, closed)
    }
}
