package baidu.push

import wind.deposit.StartApp
import wind.deposit.TestDatabase
import wind.deposit.WDepositAppDelegate
import app.bootstrap.WindApp
import com.selmetix.sky.api.SkyInitApi
import android.Manifest
import android.content.Intent
import android.telephony.TelephonyManager
import app.login.agreement.LoginAgreementHelper
import app.login.server.SiteManager
import com.selmetix.sky.SkyProcessor
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInServer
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
        // The main screen declares the action.
        assertEquals(WDepositAppDelegate::class.java.name, app.packageManager.resolveActivity(news, 0)!!.activityInfo.name)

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

    @Test
    fun bindRegistersTheDeviceWithTheServerForTheSignedInUser() {
        val app = RuntimeEnvironment.getApplication()
        val data = StandInData()
        val server = StandInServer(data)
        SkyInitApi.context = app
        SkyInitApi.config = WindApp.getConfig()
        System.setProperty("sky.server", "127.0.0.1:" + server.start(0))
        LoginAgreementHelper::class.java.getDeclaredField("v4ServerCache").apply { isAccessible = true }.set(null, null)
        SiteManager.serverCache.cachedSites.clear()
        try {
            assertEquals(0, StartApp.signInDemo())
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
            shadowOf(app.getSystemService(TelephonyManager::class.java)!!).setDeviceId("860000000000001")

            MyPushMessageReceiver().onReceive(app, Intent(PushMessageReceiver.ACTION_RECEIVE).putExtra("errorCode", 0)
                .putExtra("appid", "app").putExtra("userId", "bd-user").putExtra("channelId", "bd-channel").putExtra("requestId", "r1"))
            val prefs = app.getSharedPreferences(PushUtils.PREFS_NAME, 0)
            for (i in 0 until 100) {
                ShadowLooper.idleMainLooper()
                if (prefs.getString("bind_status", null) != null) break
                Thread.sleep(50)
            }
            assertEquals("bd-user", prefs.getString("bind_status", null))
            assertEquals("bd-channel", prefs.getString("channel_id", null))
            assertEquals(1, data.usersByName["demo"]!!.pushRegistrations)
        } finally {
            SkyProcessor.instance.loginManager.run { loggedIn = false; sessionStore.authData = null }
            System.clearProperty("sky.server")
            server.stop()
        }
    }
}
