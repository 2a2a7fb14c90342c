package advert.download

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.Utils
import com.selmetix.advert.model.ADVideoData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** A cached splash video is offered only while its file still matches the server's MD5. */
@RunWith(RobolectricTestRunner::class)
class ADVideoManagerTest {

    @Test
    fun cachedVideoIsUsedOnlyWhileItsMd5Matches() {
        Utils.init(RuntimeEnvironment.getApplication())
        val manager = ADVideoManager.InstanceHolder.INSTANCE
        val video = File(ADVideoManager.adDirectory, "7.mp4").apply { parentFile!!.mkdirs(); writeText("frames") }
        val data = ADVideoData.AdData().apply {
            adMaterialId = 7
            adMaterialType = 4
            url = "https://ads.example/7.mp4"
            localPath = video.path
            checkCode = FileUtils.getFileMD5ToString(video).uppercase()
        }
        manager.cache.put("7", data)

        assertEquals(video.path, manager.getLocalPath(4, "7"))
        assertEquals("", manager.getLocalPath(1, "7"))
        video.writeText("other frames")
        assertEquals("", manager.getLocalPath(4, "7"))
    }
}
