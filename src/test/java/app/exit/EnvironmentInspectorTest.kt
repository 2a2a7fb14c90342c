package app.exit

import android.content.pm.Signature
import android.content.pm.SigningInfo
import app.global.AppGlobals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow

@RunWith(RobolectricTestRunner::class)
class EnvironmentInspectorTest {
    @Test
    fun theSignatureCheckStaysInForceWithoutTheNativeLibrary() {
        val app = RuntimeEnvironment.getApplication()
        AppGlobals.context = app
        // an installed app is signed; Robolectric's package has no signer until one is set
        val signing = Shadow.newInstanceOf(SigningInfo::class.java)
        shadowOf(signing).setSignatures(arrayOf(Signature("0a0b0c0d")))
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signingInfo = signing

        val report = EnvironmentInspector.getReport(true, Thread.currentThread().stackTrace)

        // no native safety library is loaded, so the signature is never confirmed
        assertTrue(report.message.toString(), report.message.contains("|signatureOk=false"))
        assertTrue(report.message.toString(), report.message.contains("|ROOT="))
    }
}
