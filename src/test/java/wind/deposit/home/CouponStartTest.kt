package wind.deposit.home

import app.login.LoginWrapper
import app.login.manager.LoginManager
import app.login.meta.PhoneLoginMeta
import app.session2.SessionManager
import app.trade.callback.Action
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.sky.SkyProcessor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInServer
import wind.deposit.StartApp

/** From the start, a sign-in loads the app config, whose system control turns the coupon service on (the stand-in has coupons to grant). */
@RunWith(RobolectricTestRunner::class)
class CouponStartTest {
    @Test
    fun signInConfigTurnsTheCouponServiceOn() {
        val server = StandInServer(StandInData())
        val port = server.start(0)
        try {
            StartApp.followStart(port, data = server.data)
            // The demo user signs in on a Sky session to the stand-in; the screens then load the user's data.
            val processor = SkyProcessor.getInstance()
            val client = processor.createSession().apply { serverBlock = SkyServerBlock("127.0.0.1", port, 0) }
            val meta = PhoneLoginMeta().apply { phone = "demo"; password = StandInData.md5("demo123") }
            assertEquals(0, LoginWrapper().login(client, meta))
            client.running = true
            processor.loginManager.loggedIn = true
            processor.loginManager.sessionStore.authData = client.authData
            LoginManager.getInstance().initUserData("CouponStartTest", Action { })
            await { SessionManager.getInstance().takeIf { it.isCouponEnabled } }
        } finally {
            server.stop()
        }
    }

    private fun <T> await(get: () -> T?): T {
        val until = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper()
            get()?.let { return it }
            Thread.sleep(50)
        }
        return get()!!
    }
}
