package app.exit

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.global.AppGlobals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EnvironmentInspectorTest {
    @Test
    fun theSignatureCheckStaysInForceWithoutTheNativeLibrary() {
        AppGlobals.context = ApplicationProvider.getApplicationContext<Application>()

        val report = EnvironmentInspector.getReport(true, Thread.currentThread().stackTrace)

        // no native safety library is loaded, so the signature is never confirmed
        assertTrue(report.message.toString(), report.message.contains("|signatureOk=false"))
        assertTrue(report.message.toString(), report.message.contains("|ROOT="))
    }
}
