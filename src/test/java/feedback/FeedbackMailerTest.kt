package feedback

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wind.deposit.R

/** The feedback mail opens a mail chooser with the app in the subject and the device's details in the body. */
@RunWith(RobolectricTestRunner::class)
class FeedbackMailerTest {

    @Test
    fun feedbackMailCarriesAppAndDeviceDetails() {
        val activity = Robolectric.buildActivity(MailingActivity::class.java).setup().get()
        shadowOf(activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setSimOperator("46001")

        FeedbackMailer().sendFeedback(activity)

        val chooser = activity.started!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals("text/plain", mail.type)
        val subject = mail.getStringExtra(Intent.EXTRA_SUBJECT)!!
        assertTrue(subject, subject.startsWith("【" + activity.getString(R.string.app_name)))
        assertTrue(subject, subject.contains("】用户反馈"))
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(body, body.contains(" # 中国联通\n"))
        assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.size)
    }
}

/** Keeps the Intent the mailer hands to startActivityIfNeeded, which does not pass the test's instrumentation. */
class MailingActivity : Activity() {
    var started: Intent? = null
    override fun startActivityIfNeeded(intent: Intent, requestCode: Int): Boolean {
        started = intent
        return true
    }
}
