package app.launch

import app.login.LoginWrapper
import app.login.meta.PhoneLoginMeta
import com.blankj.utilcode.util.BusUtils
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.sky.SkyProcessor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInServer
import wind.deposit.StartApp
import java.security.Permission

/** The bus from the start: "unsafe" kicks a signed-in session out; without one it posts "tixe", which closes the screens and exits. */
@RunWith(RobolectricTestRunner::class)
class BusReceiversTest {
    private class Exit(val status: Int) : SecurityException()

    @Test
    fun unsafeKicksTheSessionOutThenTixeExitsTheApp() {
        val server = StandInServer(StandInData())
        val port = server.start(0)
        try {
            val screen = StartApp.followStart(port)
            val processor = SkyProcessor.getInstance()
            val client = processor.createSession().apply { serverBlock = SkyServerBlock("127.0.0.1", port, 0) }
            assertEquals(0, LoginWrapper().login(client, PhoneLoginMeta().apply { phone = "demo"; password = StandInData.md5("demo123") }))
            processor.loginManager.loggedIn = true
            processor.loginManager.sessionStore.authData = client.authData
            assertTrue(SkyProcessor.isReady)

            BusUtils.post("unsafe", "100007")
            ShadowLooper.idleMainLooper()
            assertFalse(SkyProcessor.isReady)

            System.setSecurityManager(object : SecurityManager() {
                override fun checkPermission(perm: Permission) {}
                override fun checkExit(status: Int) = throw Exit(status)
            })
            val exit = try {
                BusUtils.post("unsafe", "100007")
                ShadowLooper.idleMainLooper()
                null
            } catch (e: Exit) {
                e
            } finally {
                System.setSecurityManager(null)
            }
            assertEquals(0, exit!!.status)
            assertTrue(screen.isFinishing)
        } finally {
            server.stop()
        }
    }
}
