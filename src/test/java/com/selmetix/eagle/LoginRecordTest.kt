package com.selmetix.eagle

import app.event.report.ReportManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInServer
import wind.deposit.StartApp

/** After a sign-in the report start-up asks the common server for the internet address and records the login with it. */
@RunWith(RobolectricTestRunner::class)
class LoginRecordTest {
    @Test
    fun signInRecordsTheLoginWithTheAddressTheServerSaw() {
        val server = StandInServer(StandInData())
        val port = server.start(0)
        try {
            StartApp.followStart(port, data = server.data)
            assertEquals(0, StartApp.signInDemo())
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
