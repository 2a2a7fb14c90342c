package com.selmetix.advert

import android.app.Activity
import android.os.Looper
import android.view.View
import advert.download.ADVideoManager
import advert.download.HomeAdManager
import advert.download.HomeAdUtils
import app.splash.ad.AdActionListener
import app.support.PreferenceStore
import com.blankj.utilcode.util.FileUtils
import com.selmetix.advert.model.ADVideoData
import com.selmetix.advert.model.AdResponseModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wind.deposit.R
import java.io.File
import java.time.Duration

/** The splash ad screen offers the ad's detail and closes itself after four seconds, or when its video ends or fails. */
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

    @Test
    fun cachedSplashVideoPlaysInsteadOfTheImageAndAnUnplayableOneClosesTheScreen() {
        val video = File(ADVideoManager.adDirectory, "8_wind_ad_video.mp4").apply { parentFile!!.mkdirs(); writeText("not a video") }
        ADVideoManager.InstanceHolder.INSTANCE.cache.put("8", ADVideoData.AdData().apply {
            adMaterialId = 8; adMaterialType = 4; localPath = video.path; checkCode = FileUtils.getFileMD5ToString(video) })
        val ads = HomeAdManager.Holder.INSTANCE
        ads.splashAdData = AdResponseModel.AdData().apply { adMaterialId = 8; adMaterialType = 4 }
        ads.adData = AdResponseModel.AdData()
        var closed = 0
        HomeAdUtils.homeAdManager = object : AdActionListener { override fun close() { closed++ } }

        val screen = Robolectric.buildActivity(LogoAdActivity::class.java).setup()
        val activity = screen.get()
        assertEquals(View.GONE, activity.adImageView.visibility)
        assertEquals(View.VISIBLE, activity.adPlayerView.visibility)
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (activity.isFinishing) break
            Thread.sleep(50)
        }
        assertTrue(activity.isFinishing)
        assertEquals(1, closed)
        screen.destroy()
        ads.splashAdData = null
    }
}
