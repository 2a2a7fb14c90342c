package baidu.push

import wind.deposit.TestDatabase
import app.bootstrap.WindApp
import com.selmetix.sky.api.SkyInitApi
import android.content.Intent
import baidu.util.PushUtils
import com.baidu.android.pushservice.PushMessageReceiver
import com.selmetix.db.DBHelperConfig
import com.selmetix.db.DBInit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wind.deposit.db.WindDbHelper

@RunWith(RobolectricTestRunner::class)
class MyPushMessageReceiverTest {

    @After
    fun closeDatabase() {
        TestDatabase.close()
    }

    @Test
    fun notificationClickOpensTheNewsOrStrategyScreenAndMessagesAreLogged() {
        val app = RuntimeEnvironment.getApplication()
        // the Sky client starts as the app's initializers start it after the privacy consent
        SkyInitApi.initialize(RuntimeEnvironment.getApplication(), WindApp.getConfig())
        // the app's database, as the login module's initializer sets it up
        DBInit.init(app, DBHelperConfig.Builder().setName("wind_money_encrypted.db").setVersion(2)
            .setDBClass(WindDbHelper::class.java).build())
        val receiver = MyPushMessageReceiver()

        receiver.onReceive(app, Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICK)
            .putExtra("customContent", "{\"MsgTag\":\"NewsID\",\"Id\":\"n42\"}"))
        val news = shadowOf(app).nextStartedActivity
        assertEquals("wind.start.activity", news.action)
        assertEquals(app.packageName, news.`package`)
        assertEquals("n42", news.getStringExtra("newsId"))

        receiver.onReceive(app, Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICK)
            .putExtra("customContent", "{\"MsgTag\":\"Strategy:S01|T|88\",\"Id\":\"1\"}"))
        val strategy = shadowOf(app).nextStartedActivity
        assertEquals("S01", strategy.getStringExtra("servercode"))
        assertEquals("T", strategy.getStringExtra("strategyTitle"))
        assertEquals("88", strategy.getStringExtra("messageid"))

        PushUtils.messageLog = ""
        receiver.onReceive(app, Intent(PushMessageReceiver.ACTION_MESSAGE).putExtra("message", "hi"))
        assertTrue(PushUtils.messageLog.endsWith(": 透传消息 message=\"hi\" customContentString=null"))
    }
}
