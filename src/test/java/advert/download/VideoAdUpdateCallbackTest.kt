package advert.download

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import app.support.ServerTime
import com.blankj.utilcode.util.EncryptUtils
import com.liulishuo.filedownloader.services.FileDownloadService
import com.selmetix.advert.model.ADVideoData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import standin.StandInData
import standin.StandInHttp
import java.io.File
import java.time.Duration

/**
 * The video-ad list: its new videos download one at a time, only on Wi-Fi and outside 09:00-09:30 server time, and
 * stay only with a matching MD5; a video the list no longer holds goes 20 s later, and a list of the same version
 * with nothing valid deletes nothing.
 */
@RunWith(RobolectricTestRunner::class)
class VideoAdUpdateCallbackTest {

    @Test
    fun listDownloadsUnderTheQueueRulesAndDropsStaleVideosLater() {
        val app = RuntimeEnvironment.getApplication()
        val http = StandInHttp(StandInData().apply { adMaterials["9.mp4"] = "frames".toByteArray(); adMaterials["10.mp4"] = "other".toByteArray() }, 0)
        val base = "http://127.0.0.1:${http.start(0)}/admaterial/"
        // FileDownloader's download service, bound in this process
        val service = Robolectric.buildService(FileDownloadService.SeparateProcessService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, FileDownloadService.SeparateProcessService::class.java), service.onBind(null))
        val manager = ADVideoManager.InstanceHolder.INSTANCE
        val stale = File(ADVideoManager.adDirectory, "5_wind_ad_video.mp4").apply { parentFile!!.mkdirs(); writeText("old") }
        manager.cache.put("5", ADVideoData.AdData().apply { adMaterialId = 5; adMaterialType = 4; localPath = stale.path; checkCode = EncryptUtils.encryptMD5File2String(stale) })
        manager.cachedIds.add("5")
        val network = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        fun wifi(on: Boolean) = network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, on, if (on) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED))
        fun serverTime(minutes: Long) = ServerTime.getInstance().run { startTime = System.currentTimeMillis(); ticks = (1699920000000L + minutes * 60000) * 10000 + 621355968000000000L }
        fun ad(id: Int, type: Int, file: String, md5: String) = "{\"adMaterialId\":$id,\"adMaterialType\":$type,\"url\":\"$base$file\",\"checkCode\":\"$md5\"}"
        val looper = shadowOf(Looper.getMainLooper())
        try {
            wifi(false)
            serverTime(10 * 60)
            VideoAdUpdateCallback().onSuccess("{\"data\":{\"version\":\"2\",\"content\":[" + ad(9, 4, "9.mp4", EncryptUtils.encryptMD5ToString("frames")) +
                "," + ad(10, 4, "10.mp4", "0") + "," + ad(11, 4, "11.flv", "0") + "]}}")
            val queue = manager.downloadManager.pendingTasks
            assertEquals(2, queue.size)
            // the retry 30 s later waits for Wi-Fi, and on Wi-Fi for the end of the opening
            looper.idleFor(Duration.ofSeconds(31))
            assertFalse(queue[0].isUsing)
            wifi(true)
            serverTime(9 * 60 + 10)
            app.sendBroadcast(Intent("wind.android.net.mobile2wifi"))
            looper.idle()
            assertFalse(queue[0].isUsing)
            serverTime(10 * 60)
            app.sendBroadcast(Intent("wind.android.net.mobile2wifi"))
            for (i in 0 until 200) {
                looper.idleFor(Duration.ofMillis(100))
                if (queue.isEmpty()) break
                Thread.sleep(50)
            }
            assertTrue(queue.isEmpty())
            assertEquals(ADVideoManager.adDirectory + "9_wind_ad_video.mp4", manager.getLocalPath(4, "9"))
            assertFalse(File(ADVideoManager.adDirectory + "10_wind_ad_video.mp4").exists())

            VideoAdUpdateCallback().onSuccess("{\"data\":{\"version\":\"2\",\"content\":[" + ad(12, 1, "12.mp4", "0") + "]}}")
            Thread.sleep(21000)
            assertFalse(stale.exists())
            assertEquals(listOf("9"), manager.cachedIds.toList())
            assertEquals(ADVideoManager.adDirectory + "9_wind_ad_video.mp4", manager.getLocalPath(4, "9"))
        } finally {
            http.stop()
        }
    }
}
