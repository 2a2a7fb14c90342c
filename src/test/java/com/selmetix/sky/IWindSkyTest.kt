package com.selmetix.sky

import app.bootstrap.WindApp
import app.login.LoginCallback
import app.login.agreement.LoginAgreementHelper
import app.login.server.SiteManager
import app.sky2.ServerList
import app.sky2.callback.RequestCallback
import app.sky2.request.ClientRequestData
import base.lib.sky.protocol.stream.PacketStream
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.api.data.AuthData
import com.selmetix.sky.api.data.SkyMessage
import com.selmetix.sky.loginhelper.SkyLoginHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInServer
import wind.deposit.Consent
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * After a Sky login the IM plugin opens its own channel to the IM host (a server of its own, over the
 * same accounts), logs in there with the session and sends on it.
 */
@RunWith(RobolectricTestRunner::class)
class IWindSkyTest {
    private val data = StandInData()
    private val server = StandInServer(data)
    private val imServer = StandInServer(data)
    private var port = 0

    @Before
    fun setUp() {
        SkyInitApi.context = RuntimeEnvironment.getApplication()
        SkyInitApi.config = WindApp.getConfig()
        port = server.start(0)
        System.setProperty("sky.server", "127.0.0.1:$port")
        LoginAgreementHelper::class.java.getDeclaredField("v4ServerCache").apply { isAccessible = true }.set(null, null)
        SiteManager.serverCache.cachedSites.clear()
    }

    @After
    fun tearDown() {
        IWindSky.getInstance().terminate()
        SkyProcessor.instance.loginManager.run { loggedIn = false; sessionStore.authData = null }
        System.clearProperty("sky.server")
        server.stop()
        imServer.stop()
    }

    @Test
    fun loginOpensTheImChannelAndARequestGoesOutOnIt() {
        // The initializers register the plugins. An IM host at the Sky server's own address would share its channel.
        Consent.agree()
        ServerList.getInstance().updateServer(ServerList.skyServerImHost, "localhost:" + imServer.start(0))
        val result = LinkedBlockingQueue<Int>()
        SkyLoginHelper.doLogin(false, "86", "demo", StandInData.md5("demo123"), "", HashMap(),
            object : LoginCallback {
                override fun onSuccess(data: AuthData?) = result.put(0)
                override fun onError(errorCode: Int) = result.put(errorCode)
            })
        val im = IWindSky.getInstance()
        var code: Int? = null
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            code = code ?: result.poll(10, TimeUnit.MILLISECONDS)
            if (code != null && im.isConnected) break
            Thread.sleep(40)
        }
        assertEquals(0, code)
        assertTrue(im.isConnected)
        assertNotSame(SkyProcessor.instance.session, im.skyClient)

        val body = PacketStream().apply {
            writeShort(1); writeByte(0xff); writeLong(261219120000L); writeString("im_open"); writeString("android"); writeShort(0)
        }
        val replies = LinkedBlockingQueue<SkyMessage>()
        val request = ClientRequestData().apply {
            appClass = 1010
            commandId = 850
            this.body = body.toByteArray()
            receive = RequestCallback { replies.put(it) }
        }
        assertTrue(im.postMessage(request, 10000) > 0)
        assertNotNull(replies.poll(5, TimeUnit.SECONDS))
        // The IM server took it on a channel logged in as the user; the main session stays logged in.
        assertEquals(10001, imServer.sessions.single().user.userId)
        assertEquals(10001, data.userActions.single { it["action"] == "im_open" }["userId"])
        assertTrue(SkyProcessor.instance.isConnected())
    }
}
