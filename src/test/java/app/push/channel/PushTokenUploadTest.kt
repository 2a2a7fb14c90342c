package app.push.channel

import android.preference.PreferenceManager
import wind.deposit.StartApp
import app.common.util.AppHelper
import com.alibaba.fastjson.JSON
import app.bootstrap.WindApp
import app.login.agreement.LoginAgreementHelper
import app.login.server.SiteManager
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.SkyInitApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import push.obj.RegiTokenInfo
import standin.StandInData
import standin.StandInServer
import wind.deposit.push.receiver.HuaWeiPushService4WInfo

/** A vendor push token goes to the server once (1807/2105) and is kept as the private channel; a repeat right after is dropped. */
@RunWith(RobolectricTestRunner::class)
class PushTokenUploadTest {
    private val data = StandInData()
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        SkyInitApi.context = RuntimeEnvironment.getApplication()
        SkyInitApi.config = WindApp.getConfig()
        server = StandInServer(data)
        System.setProperty("sky.server", "127.0.0.1:" + server.start(0))
        // The login list is built once per process from the sky.server setting; this server's port is new.
        LoginAgreementHelper::class.java.getDeclaredField("v4ServerCache").apply { isAccessible = true }.set(null, null)
        SiteManager.serverCache.cachedSites.clear()
    }

    @After
    fun tearDown() {
        // No logged-in session stays behind for the tests after this one.
        SkyProcessor.instance.loginManager.run { loggedIn = false; sessionStore.authData = null }
        System.clearProperty("sky.server")
        server.stop()
    }

    @Test
    fun aTokenIsUploadedOnceAndMarkedUploaded() {
        assertEquals(0, StartApp.signInDemo())

        val app = RuntimeEnvironment.getApplication()
        // The HMS core hands a new token to the manifest's push service, twice.
        val service = Robolectric.buildService(HuaWeiPushService4WInfo::class.java).create().get()
        service.onNewToken("hw-token-1")
        service.onNewToken("hw-token-1")
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        var info: RegiTokenInfo? = null
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            info = JSON.parseObject(prefs.getString(PushCommUtil.KEY_PUSH_TOKEN_INFO, "{}"), RegiTokenInfo::class.java)
            if (info != null && info.isUploaded) break
            Thread.sleep(50)
        }
        assertTrue(info!!.isUploaded)
        assertEquals("hw-token-1", info.regiID)
        assertEquals("hw-token-1", AppHelper.getSavedPrivatePushChannel()!!.tokenId)
        assertEquals(1, data.usersByName["demo"]!!.pushRegistrations)
    }
}
