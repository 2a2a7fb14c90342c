package com.selmetix.sky.account

import app.login.LoginCallback
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.api.data.AuthData
import com.selmetix.sky.loginhelper.SkyLoginHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import sky.login.request.DataSecurityCache
import standin.StandInData
import standin.StandInServer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** After a login the data-security check asks the server about each sensitive module (2909/19562). */
@RunWith(RobolectricTestRunner::class)
class DataSecurityCheckTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        SkyInitApi.context = RuntimeEnvironment.getApplication()
        server = StandInServer(StandInData())
        System.setProperty("sky.server", "127.0.0.1:" + server.start(0))
    }

    @After
    fun tearDown() {
        System.clearProperty("sky.server")
        server.stop()
    }

    @Test
    fun theRiskModuleGrantComesFromTheServerAfterLogin() {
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

        DataSecurityCache.cache.clear()
        AccountInit().onSkyLoginResp(0)
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
            if (DataSecurityCache.cache.containsKey("risk")) break
            Thread.sleep(25)
        }
        val info = DataSecurityCache.cache["risk"]?.detailInfo
        assertNotNull(info)
        assertTrue(info!!.IsAllowed)
        assertEquals(3, info.ApplyStatus)
    }
}
