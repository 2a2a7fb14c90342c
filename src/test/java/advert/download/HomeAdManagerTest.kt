package advert.download

import app.support.PreferenceStore
import launch.page.ad.SplashAdConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeAdManagerTest {

    @Test
    fun imageAdAlreadyOnDiskIsRememberedAndTheSplashAdIsKept() {
        val manager = HomeAdManager.Holder.INSTANCE
        manager.clickHandler = SplashAdConfig()
        File(HomeAdManager.AD_DIR).mkdirs()
        File(HomeAdManager.AD_DIR + "12b.png").writeText("png")
        PreferenceStore.getInstance().editor.putString("ADS_HOME_PAGE_DOWNLOAD_FILENAME", "12b.png").commit()

        manager.HomePageResponseCallback().onSuccess(
            "{\"data\":[" +
                "{\"adMaterialId\":12,\"adMaterialType\":1,\"url\":\"https://ads.example/a/b.png\",\"redirectCommand\":\"open\"}," +
                "{\"adMaterialId\":7,\"adMaterialType\":4,\"url\":\"https://ads.example/s.mp4\"}," +
                "{\"adMaterialId\":9,\"adMaterialType\":2,\"url\":\"https://ads.example/x.png\"}]}"
        )

        assertEquals(HomeAdManager.AD_DIR + "12b.png", manager.pagePath)
        assertEquals("open", manager.redirectCommand)
        assertEquals(7, manager.splashAdData.adMaterialId)
        // the load is reported finished
        assertFalse(manager.firstLoad)
    }
}
