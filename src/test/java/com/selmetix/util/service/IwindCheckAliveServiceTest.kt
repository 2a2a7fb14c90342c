package com.selmetix.util.service

import android.content.Intent
import app.base.support.alive.AliveCheckTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class IwindCheckAliveServiceTest {
    @Test
    fun theWatchedServiceIsStartedAgainWhenItReportsItsExit() {
        AliveCheckTask.PERIOD_MS = 20
        CheckAliveService.retryCount = 0
        val service = Robolectric.buildService(IwindCheckAliveService::class.java).create().get()
        try {
            service.sendBroadcast(Intent("android.wind.action.SERVICE_ALIVE_EXIT"))
            ShadowLooper.idleMainLooper()
            var restarted: Intent? = null
            val app = shadowOf(service.application)
            for (i in 0 until 200) {
                restarted = app.nextStartedService
                if (restarted != null) break
                Thread.sleep(10)
            }
            assertNotNull(restarted)
            assertEquals("wind.iwind.activity.action.IWindNotificationService", restarted!!.action)
            assertEquals(service.packageName, restarted.`package`)
        } finally {
            CheckAliveService.alive = false
        }
    }
}
