package sky.client

import android.app.Activity
import app.login.LoginCallback
import app.login.LoginWrapper
import app.login.meta.PhoneLoginMeta
import app.sky2.callback.ErrorCallback
import app.sky2.callback.RequestCallback
import base.lib.sky.protocol.stream.PacketStream
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.sky.SkyProcessor
import app.bootstrap.WindApp
import app.login.agreement.LoginAgreementHelper
import app.login.server.SiteManager
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.api.data.AuthData
import com.selmetix.sky.api.data.SkyMessage
import com.selmetix.sky.api.data.SkyRequestMessage
import com.selmetix.sky.loginhelper.SkyLoginHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import sky.client.subscribe.SubscribeItem
import sky.client.subscribe.SubscribeListener
import sky.client.subscribe.SubscriptionRequest
import standin.StandInData
import standin.StandInServer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The Sky session against the stand-in server on 127.0.0.1: timeouts, publishes, reconnects. */
@RunWith(RobolectricTestRunner::class)
class SkySessionTest {
    private lateinit var server: StandInServer
    private var port = 0

    @Before
    fun setUp() {
        SkyInitApi.context = RuntimeEnvironment.getApplication()
        SkyInitApi.config = WindApp.getConfig()
        server = StandInServer(StandInData())
        port = server.start(0)
        System.setProperty("sky.server", "127.0.0.1:$port")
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

    private fun loggedIn(): SkyClient {
        val client = SkyClient("SKY").apply { serverBlock = SkyServerBlock("127.0.0.1", port, 0) }
        val meta = PhoneLoginMeta().apply {
            phone = "demo"
            password = StandInData.md5("demo123")
        }
        assertEquals(0, LoginWrapper().login(client, meta))
        return client
    }

    @Test
    fun anUnansweredRequestReachesItsCallbackAsTimeout() {
        val client = loggedIn()
        val errors = LinkedBlockingQueue<Int>()
        // A command the server does not know gets no reply.
        val request = SkyRequestMessage((2047 shl 20) + 1, 1, ByteArray(0), null)
        val pending = PendingRequest(request.command, request)
        pending.callback = object : RequestCallback, ErrorCallback {
            override fun onSkyMessageReceive(message: SkyMessage) {}
            override fun onSkyError(errorCode: Int, serialNum: Int) {
                errors.put(errorCode)
            }
        }
        client.pendingRequests.addElement(pending)
        pending.retryCount = client.sendMessage(request, true, 1000)
        assertTrue(pending.retryCount != 0)
        var code: Int? = null
        for (i in 0 until 300) {
            // The timeout runs on the session's looper, by the test clock.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            code = errors.poll(25, TimeUnit.MILLISECONDS) ?: continue
            break
        }
        assertEquals(-9999, code)
    }

    @Test
    fun aPublishReachesItsSubscriber() {
        val first = loggedIn()
        val published = LinkedBlockingQueue<Int>()
        val manager = first.subscribeManager
        val id = SubscriptionRequest(manager, 9.toByte()).subscriptionId
        val subscription = manager.subscriptions.elementAt(id)
        subscription.listener = SubscribeListener { subscribeId, data: PacketStream ->
            if (subscribeId.toInt() == id) published.put(data.readInt())
        }
        subscription.group.items.add(SubscribeItem("kickout".toByteArray()).apply { count = 1; pending = true })
        first.subscribeForServer(subscription.listener)
        // Wait until the server holds the subscription, then log the same user in elsewhere.
        for (i in 0 until 100) {
            if (server.sessions.any { it.kickOutId >= 0 }) break
            Thread.sleep(50)
        }
        loggedIn()
        assertEquals(StandInServer.KICKED_ELSEWHERE, published.poll(5, TimeUnit.SECONDS))
    }

    @Test
    fun theSessionReconnectsAfterTheServerDropsTheSocket() {
        val result = LinkedBlockingQueue<Int>()
        SkyLoginHelper.doLogin(false, "86", "demo", StandInData.md5("demo123"), "", HashMap(),
            object : LoginCallback {
                override fun onSuccess(data: AuthData?) {
                    result.put(0)
                }

                override fun onError(errorCode: Int) {
                    result.put(errorCode)
                }
            })
        assertEquals(0, waitFor(result))
        val processor = SkyProcessor.getInstance()
        val before = processor.session
        assertTrue(processor.isConnected())

        // The session reconnects only while the app is in the foreground: a screen is open.
        Robolectric.buildActivity(Activity::class.java).setup()
        // A reconnect within 200 ms of the last attempt is dropped; the test clock starts near 0.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        server.dropConnections()
        for (i in 0 until 300) {
            ShadowLooper.idleMainLooper()
            val now = processor.session
            if (now != null && now !== before && processor.isConnected()) break
            Thread.sleep(50)
        }
        assertNotSame(before, processor.session)
        assertTrue(processor.isConnected())
        assertEquals(10001, processor.userId)
    }

    private fun waitFor(queue: LinkedBlockingQueue<Int>): Int? {
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            queue.poll(50, TimeUnit.MILLISECONDS)?.let { return it }
        }
        return null
    }
}
