package app.site

import android.widget.Button
import android.widget.TextView
import app.login.server.SiteManager
import app.model.Status
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import standin.StandInData
import standin.StandInHttp
import wind.deposit.Consent
import wind.deposit.R
import wind.deposit.bussiness.interconnect.about.AboutActivity
import java.io.File

/** The legacy upgrade: the About page's query finds a newer release, its prompt shows the notes and downloads the APK, whose signature is checked before any install. */
@RunWith(RobolectricTestRunner::class)
class LegacyUpgradeTest {
    @Test
    fun aNewerReleaseIsOfferedDownloadedAndRefusedWithoutTheAppSignature() {
        val data = StandInData().apply { upgradeApk = ByteArray(4096) { it.toByte() } }
        val http = StandInHttp(data, 0)
        try {
            Consent.agree()
            val port = http.start(0)
            SiteConfig.sites = Array(4) { "127.0.0.1:$port" }
            SiteManager.loginType = 1
            val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
            for (i in 0 until 100) {
                ShadowLooper.idleMainLooper()
                if (about.versionItem.tag is Status) break
                Thread.sleep(50)
            }
            about.versionItem.parentLayout.performClick()
            val prompt = ShadowDialog.getLatestDialog()
            assertEquals(data.upgradeNotes, prompt.findViewById<TextView>(R.id.txt_msg).text.toString())

            prompt.findViewById<Button>(R.id.btn_pos).performClick()
            val apk = File(UpgradeNotifier.apkPath)
            for (i in 0 until 100) {
                ShadowLooper.idleMainLooper()
                if (ShadowToast.getTextOfLatestToast() == "升级失败，请重试!") break
                Thread.sleep(50)
            }
            assertArrayEquals(data.upgradeApk, apk.readBytes())
            // Not signed like the running app: refused, nothing is installed.
            assertEquals("升级失败，请重试!", ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(about).nextStartedActivity)
        } finally {
            http.stop()
        }
    }
}
