package login.agreement

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInData
import standin.StandInServer
import wind.deposit.FundApplication
import wind.deposit.StartApp
import wind.deposit.StartApp.Companion.await

/** The agreement version sync from the start: the server holding the app's own versions keeps the consent. */
@RunWith(RobolectricTestRunner::class)
class AgreementSyncUnchangedTest {
    @Test
    fun theSameVersionsKeepTheConsent() {
        val data = StandInData()
        val server = StandInServer(data)
        val port = server.start(0)
        try {
            val app = StartApp.followStart(port, data = data).application as FundApplication
            assertFalse(await { AgreementRepository.pendingResult }.first)
            assertTrue(app.isPrivacyAgreed)
        } finally {
            server.stop()
        }
    }
}
