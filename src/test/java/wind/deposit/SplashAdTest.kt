package wind.deposit

import android.view.View
import advert.download.ADVideoManager
import advert.download.HomeAdManager
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.FileUtils
import com.selmetix.advert.LogoAdActivity
import com.selmetix.advert.model.ADVideoData
import com.selmetix.advert.model.AdResponseModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import wind.deposit.home.IndexActivity
import java.io.File

/** With a splash video cached, the splash opens the ad screen; its detail button opens the main screen with the ad's link. */
@RunWith(RobolectricTestRunner::class)
class SplashAdTest {
    @Test
    fun splashShowsTheCachedAdAndItsDetailOpensTheMainScreenWithTheLink() {
        (RuntimeEnvironment.getApplication() as FundApplication).agreePrivacy()
        val video = File(ADVideoManager.adDirectory, "8_wind_ad_video.mp4").apply { parentFile!!.mkdirs(); writeText("clip") }
        ADVideoManager.InstanceHolder.INSTANCE.cache.put("8", ADVideoData.AdData().apply {
            adMaterialId = 8; adMaterialType = 4; localPath = video.path; checkCode = FileUtils.getFileMD5ToString(video) })
        HomeAdManager.Holder.INSTANCE.splashAdData = AdResponseModel.AdData().apply { adMaterialId = 8; adMaterialType = 4 }
        HomeAdManager.Holder.INSTANCE.adData = AdResponseModel.AdData().apply { redirectCommand = "index.html#/liveRoom?sign=x" }

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val adIntent = shadowOf(splash).nextStartedActivity
        assertEquals(LogoAdActivity::class.java.name, adIntent.component!!.className)
        val ad = Robolectric.buildActivity(LogoAdActivity::class.java, adIntent).setup().get()
        ad.findViewById<View>(R.id.btn_jump_to_detail).performClick()
        assertTrue(ad.isFinishing)
        val main = shadowOf(splash).nextStartedActivity
        assertEquals(IndexActivity::class.java.name, main.component!!.className)
        assertEquals("index.html%23/liveRoom%3Fsign%3Dx", JSON.parseObject(main.getStringExtra("push_message")).getString("MsgTag"))
    }
}
