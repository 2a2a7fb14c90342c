package app.httplog

import app.sky2.ServerList
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.SPUtils
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.data.AuthData
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInData
import standin.StandInHttp
import wind.deposit.FundApplication

/** The shared OkHttp client carries the Sky session to the app's own servers once the user is logged in. */
@RunWith(RobolectricTestRunner::class)
class SessionHeaderTest {
    private val data = StandInData()
    private val http = StandInHttp(data, 0)

    @After
    fun tearDown() {
        SkyProcessor.instance.loginManager.run { loggedIn = false; sessionStore.authData = null; sessionStore.sessionId = null }
        http.stop()
    }

    private fun cloudUser(port: Int): JSONObject? {
        val request = Request.Builder().url("http://127.0.0.1:$port/WindJCloudFileWeb/user/GetConfigUserInfo").build()
        HttpClientFactory.HttpClientHolder.INSTANCE.client.newCall(request).execute().use {
            return JSONObject.parseObject(it.body()!!.string()).getJSONObject("data")
        }
    }

    @Test
    fun theSessionReachesAListedServerOnlyAfterLogin() {
        SPUtils.getInstance("file_appinfo").put("confirmed_privacy", 1.0F)
        // The app's initializers register the session-header provider on the shared client.
        (RuntimeEnvironment.getApplication() as FundApplication).runLazyInit()
        val port = http.start(0)
        ServerList.getInstance().updateServer("FundGateway", "http://127.0.0.1:$port")
        // Not logged in: no session goes out, so the server knows no user.
        assertNull(cloudUser(port))

        val session = data.login("demo", StandInData.md5("demo123"))
        SkyProcessor.instance.loginManager.run {
            loggedIn = true
            sessionStore.authData = AuthData().apply { sessionId = session }
            sessionStore.sessionId = session
        }
        assertEquals(data.usersByName["demo"]!!.userId, cloudUser(port)!!.getIntValue("internalUserId"))
    }
}
