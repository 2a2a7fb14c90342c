package com.selmetix.sky

import app.sky2.callback.RequestCallback
import app.sky2.request.ClientRequestData
import base.lib.sky.protocol.stream.PacketStream
import com.selmetix.sky.api.data.SkyMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInData
import standin.StandInServer
import wind.deposit.StartApp
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * After a sign-in from the start the IM plugin opens its own channel to the IM host the login's server nodes
 * name (the stand-in under its host name), logs in there with the session and sends on it.
 */
@RunWith(RobolectricTestRunner::class)
class IWindSkyTest {
    private val data = StandInData()
    private val server = StandInServer(data)
    private var port = 0

    @Before
    fun setUp() {
        port = server.start(0)
    }

    @After
    fun tearDown() {
        IWindSky.getInstance().terminate()
        SkyProcessor.instance.loginManager.run { loggedIn = false; sessionStore.authData = null }
        System.clearProperty("sky.server")
        server.stop()
    }

    @Test
    fun signInOpensTheImChannelAndARequestGoesOutOnIt() {
        StartApp.followStart(port, data = data)
        assertEquals(0, StartApp.signInDemo())
        val im = IWindSky.getInstance()
        StartApp.await { im.isConnected.takeIf { it } }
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
        // The server took it on a second channel logged in as the user; the main session stays logged in.
        assertEquals(2, server.sessions.count { it.user?.userId == 10001 })
        assertEquals(10001, data.userActions.single { it["action"] == "im_open" }["userId"])
        assertTrue(SkyProcessor.instance.isConnected())
    }
}
