package com.selmetix.eagle

import app.event.report.ReportManager
import app.login.LoginCallback
import app.login.agreement.LoginAgreementHelper
import app.login.server.SiteManager
import com.selmetix.sky.api.data.AuthData
import com.selmetix.sky.loginhelper.SkyLoginHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInServer
import wind.deposit.StartApp
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** After a sign-in the report start-up asks the common server for the internet address and records the login with it. */
@RunWith(RobolectricTestRunner::class)
class LoginRecordTest {
    @Test
    fun signInRecordsTheLoginWithTheAddressTheServerSaw() {
        val server = StandInServer(StandInData())
        val port = server.start(0)
        System.setProperty("sky.server", "127.0.0.1:$port")
        try {
            StartApp.followStart(port, data = server.data)
            LoginAgreementHelper::class.java.getDeclaredField("v4ServerCache").apply { isAccessible = true }.set(null, null)
            SiteManager.serverCache.cachedSites.clear()
            val result = LinkedBlockingQueue<Int>()
            SkyLoginHelper.doLogin(false, "86", "demo", StandInData.md5("demo123"), "", HashMap(), object : LoginCallback {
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
            val events = ReportManager.getInstance().lifecycleReporter.cache.pendingEvents
            var record: String? = null
            for (i in 0 until 200) {
                ShadowLooper.idleMainLooper()
                record = events.toList().firstOrNull { it.startsWith("key&@&" + ReportManager.EVENT_LOGIN) }
                if (record != null) break
                Thread.sleep(50)
            }
            assertTrue(record, record!!.contains("@&@account&@&demo@&@ip&@&127.0.0.1@&@"))
        } finally {
            System.clearProperty("sky.server")
            server.stop()
        }
    }
}
