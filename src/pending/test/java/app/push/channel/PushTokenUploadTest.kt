package app.push.channel

import android.preference.PreferenceManager
import app.login.LoginCallback
import com.alibaba.fastjson.JSON
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.api.data.AuthData
import com.selmetix.sky.loginhelper.SkyLoginHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import push.obj.RegiTokenInfo
import standin.StandInData
import standin.StandInServer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** A vendor push token goes to the server once (1807/2105); a repeat right after is dropped. */
@RunWith(RobolectricTestRunner::class)
class PushTokenUploadTest {
    private val data = StandInData()
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        SkyInitApi.context = RuntimeEnvironment.getApplication()
        server = StandInServer(data)
        System.setProperty("sky.server", "127.0.0.1:" + server.start(0))
    }

    @After
    fun tearDown() {
        System.clearProperty("sky.server")
        server.stop()
    }

    @Test
    fun aTokenIsUploadedOnceAndMarkedUploaded() {
        val result = LinkedBlockingQueue<Int>()
        SkyLoginHelper.doLogin(false, "86", "demo", StandInData.md5("demo123"), "", HashMap(),
            object : LoginCallback {
                override fun onSuccess(data: AuthData?) = result.put(0)
                override fun onError(errorCode: Int) = result.put(errorCode)
            })
        var code: Int? = null
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            code = result.poll(50, TimeUnit.MILLISECONDS)
            if (code != null) break
        }
        assertEquals(0, code)

        val app = RuntimeEnvironment.getApplication()
        PushCommUtil.uploadPushRegisterInfo(app, 6, "xiaomi-token-1")
        PushCommUtil.uploadPushRegisterInfo(app, 6, "xiaomi-token-1")
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        var info: RegiTokenInfo? = null
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            info = JSON.parseObject(prefs.getString(PushCommUtil.KEY_PUSH_TOKEN_INFO, "{}"), RegiTokenInfo::class.java)
            if (info != null && info.isUploaded) break
            Thread.sleep(50)
        }
        assertTrue(info!!.isUploaded)
        assertEquals("xiaomi-token-1", info.regiID)
        assertEquals(1, data.usersByName["demo"]!!.pushRegistrations)
    }
}
