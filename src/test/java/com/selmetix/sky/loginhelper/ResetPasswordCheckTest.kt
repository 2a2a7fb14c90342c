package com.selmetix.sky.loginhelper

import app.bootstrap.WindApp
import app.login.agreement.LoginAgreementHelper
import app.login.server.SiteManager
import app.account.verify.VerifyState
import com.selmetix.login.ui.viewmodel.LoginViewModel
import com.selmetix.sky.api.SkyInitApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInServer
import java.util.concurrent.TimeUnit

/** Password reset, first step over the pre-login channel: the account check (2909/8313), then the code (2909/28236); an unknown phone stops at the check. */
@RunWith(RobolectricTestRunner::class)
class ResetPasswordCheckTest {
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
        System.clearProperty("sky.server")
        server.stop()
    }

    @Test
    fun aKnownPhoneGetsACodeAnUnknownOneStopsAtTheCheck() {
        val known = send("13800000001")
        assertTrue(known.isSuccess)
        assertEquals(10001L, known.accountId)
        assertTrue(data.smsCodes.containsKey(10001))

        val unknown = send("13900000099")
        assertFalse(unknown.isSuccess)
        assertEquals(2, unknown.errorCode)
    }

    private fun send(phone: String): VerifyState {
        val model = LoginViewModel(SkyLoginHelper)
        model.visaResetPwdSendVerifyCode(false, phone, false, null)
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            if (model.smsState.value != null) break
            Thread.sleep(25)
        }
        return model.smsState.value!!
    }
}
