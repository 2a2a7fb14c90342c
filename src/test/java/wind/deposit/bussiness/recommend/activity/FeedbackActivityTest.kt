package wind.deposit.bussiness.recommend.activity

import android.content.Intent
import wind.deposit.Consent
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Feedback page: posted with the user's data; WeChat links leave the app, other links stay in the page. */
@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    @Before
    fun agreed() = Consent.agree()

    @Test
    fun weChatLinksLeaveTheAppAndOtherLinksStay() {
        val intent = Intent(RuntimeEnvironment.getApplication(), FeedbackActivity::class.java)
            .putExtra("url", "http://127.0.0.1:1/feedback")
            .putExtra("title", "feedback")
            .putExtra("user_data_for_txc_feedback", "nickname=demo")
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup().get()
        val web = activity.mShellWebView
        assertEquals("nickname=demo", activity.feedbackUserData)
        assertSame(activity.webViewClient, shadowOf(web).webViewClient)

        activity.webViewClient.shouldOverrideUrlLoading(web, "weixin://dl/business/?t=1")
        val out = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, out.action)
        assertEquals("weixin://dl/business/?t=1", out.dataString)

        activity.webViewClient.shouldOverrideUrlLoading(web, "http://127.0.0.1:1/feedback/next")
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith("http://127.0.0.1:1/feedback/next"))
    }
}
