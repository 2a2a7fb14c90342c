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

/** Password reset over the pre-login channel: the account check (2909/8313), then the code (2909/28236), an unknown phone stops at the check; the code's check gives the reset ticket (8315, a wrong code refused) that sets the new password (8316). */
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

    @Test
    fun aWrongCodeIsRefusedTheRightCodesTicketSetsTheNewPassword() {
        val model = LoginViewModel(SkyLoginHelper)
        send("13800000001")
        val code = data.smsCodes[10001]!!
        model.visaResetPwdCheckVerifyCode(false, 10001L, if (code == "000000") "111111" else "000000")
        assertFalse(await { model.resetPwdVerifyState.value }.isSuccess)
        model.resetPwdVerifyState.value = null

        model.visaResetPwdCheckVerifyCode(false, 10001L, code)
        val ticket = await { model.resetPwdVerifyState.value }.ticket
        // The step-2 page sends the new password as Base64 of its MD5 digest.
        val digest = java.util.Base64.getEncoder().encodeToString(java.security.MessageDigest.getInstance("MD5").digest("newpass12".toByteArray()))
        model.resetPassword(10001L, ticket, digest)
        assertTrue(await { model.resetPwdState.value }.isSuccess)
        assertTrue(data.login("demo", StandInData.md5("newpass12")) != null)
    }

    private fun <T> await(what: () -> T?): T {
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            what()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("no answer in 5 s")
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
