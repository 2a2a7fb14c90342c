package app.login

import app.login.meta.PhoneLoginMeta
import app.login.meta.PlainLoginMeta
import com.selmetix.init.config.SkyServerBlock
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.selmetix.sky.api.SkyInitApi
import sky.client.SkyClient
import standin.StandInData
import standin.StandInServer

/** The Sky login engine's account and session login against the stand-in server on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class SkyLoginEngineTest {
    private lateinit var server: StandInServer
    private var port = 0

    @Before
    fun setUp() {
        // The login request carries the device id, read through the Sky module's context.
        SkyInitApi.context = RuntimeEnvironment.getApplication()
        server = StandInServer(StandInData())
        port = server.start(0)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun client() = SkyClient("SKY").apply { serverBlock = SkyServerBlock("127.0.0.1", port, 0) }

    @Test
    fun accountLoginGivesSessionAndAuthDataThatASessionLoginReuses() {
        val client = client()
        val meta = PhoneLoginMeta().apply {
            phone = "demo"
            password = StandInData.md5("demo123")
        }
        assertEquals(0, LoginWrapper().login(client, meta))
        assertEquals(10001, client.sourceUserId)
        assertEquals("demo", client.authData.loginName)
        val session = client.clientId
        assertNotNull(session)

        val store = SessionStore()
        store.sessionId = session
        val again = client()
        again.clientId = store.sessionId
        assertEquals(0, LoginWrapper().login(again, PlainLoginMeta()))
        assertEquals(10001, again.sourceUserId)
    }

    @Test
    fun wrongPasswordIsRefusedWithTheServersCode() {
        val meta = PhoneLoginMeta().apply {
            phone = "demo"
            password = StandInData.md5("wrong")
        }
        val code = LoginWrapper().login(client(), meta)
        assertNotEquals(0, code)
        assertNotEquals(-1, code)
    }
}
