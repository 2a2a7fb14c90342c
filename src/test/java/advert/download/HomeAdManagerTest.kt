package advert.download

import app.sky2.ServerList
import wind.deposit.Consent
import app.support.PreferenceStore
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInHttp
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

    @Test
    fun imageAdNotOnDiskIsDownloadedFromTheAdServiceAndRemembered() {
        Consent.agree()
        val data = StandInData().apply { adMaterials["b.png"] = "png-bytes".toByteArray() }
        val http = StandInHttp(data, 0)
        try {
            ServerList.getInstance().updateServer(ServerList.ACTIVITY_HOST, "http://127.0.0.1:${http.start(0)}")
            val manager = HomeAdManager.Holder.INSTANCE
            manager.clickHandler = SplashAdConfig()
            manager.firstLoad = true
            manager.HomePageResponseCallback().onSuccess(
                "{\"data\":[{\"adMaterialId\":31,\"adMaterialType\":0,\"url\":\"admaterial/b.png\",\"redirectCommand\":\"fund\"}]}")
            for (i in 0 until 100) {
                ShadowLooper.idleMainLooper()
                // the download's end is reported as the load's end
                if (!manager.firstLoad) break
                Thread.sleep(50)
            }
            assertFalse(manager.firstLoad)
            assertEquals(HomeAdManager.AD_DIR + "31b.png", manager.pagePath)
            assertEquals("png-bytes", File(manager.pagePath).readText())
            assertEquals("31b.png", PreferenceStore.getInstance().prefs.getString("ADS_HOME_PAGE_DOWNLOAD_FILENAME", ""))
            assertEquals("fund", manager.redirectCommand)
        } finally {
            http.stop()
        }
    }
}
