package wind.deposit.push.receiver

import android.content.Intent
import com.baidu.android.pushservice.PushMessageReceiver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInServer
import wind.deposit.StartApp
import wind.deposit.home.IndexActivity

/** From the start, a Baidu push click reaches one receiver, which opens the main screen once with the payload. */
@RunWith(RobolectricTestRunner::class)
class BaiduPushMessageReceiverTest {
    @Test
    fun aClickOpensOneScreenWithThePayload() {
        val server = StandInServer(StandInData())
        try {
            val app = StartApp.followStart(server.start(0), data = server.data).application
            for (action in listOf(PushMessageReceiver.ACTION_RECEIVE, PushMessageReceiver.ACTION_MESSAGE, PushMessageReceiver.ACTION_NOTIFICATION_CLICK)) {
                val receivers = app.packageManager.queryBroadcastReceivers(Intent(action).setPackage(app.packageName), 0)
                assertEquals(action, listOf(BaiduPushMessageReceiver::class.java.name), receivers.map { it.activityInfo.name })
            }
            while (shadowOf(app).nextStartedActivity != null) { }

            val payload = "{\"MsgTag\":\"NewsID\",\"Id\":\"n42\"}"
            app.sendBroadcast(Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICK).setPackage(app.packageName).putExtra("customContent", payload))
            ShadowLooper.idleMainLooper()
            val opened = generateSequence { shadowOf(app).nextStartedActivity }.toList()
            assertEquals(listOf(IndexActivity::class.java.name), opened.map { it.component?.className })
            assertEquals(payload, opened.single().getStringExtra("push_message"))
        } finally {
            server.stop()
        }
    }
}
