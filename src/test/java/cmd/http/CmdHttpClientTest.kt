package cmd.http

import app.login.server.SiteManager
import app.site.SiteConfig
import cmd.callback.CmdCallback
import cmd.model.CmdRequest
import com.blankj.utilcode.util.SPUtils
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.data.AuthData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInHttp
import wind.deposit.FundApplication
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The command client sends a command over /jfire/api/request to the stand-in and hands the reply on. */
@RunWith(RobolectricTestRunner::class)
class CmdHttpClientTest {
    private val data = StandInData()
    private val http = StandInHttp(data, 0)

    @Before
    fun setUp() {
        SPUtils.getInstance("file_appinfo").put("confirmed_privacy", 1.0F)
        (RuntimeEnvironment.getApplication() as FundApplication).runLazyInit()
        val port = http.start(0)
        SiteConfig.sites = arrayOf("127.0.0.1:$port", "127.0.0.1:$port")
        SiteManager.loginType = 1
        val session = data.login("demo", StandInData.md5("demo123"))
        SkyProcessor.SingletonHolder.instance.loginManager.sessionStore.authData = AuthData().apply { sessionId = session }
    }

    @After
    fun tearDown() = http.stop()

    private fun checkTradePassword(password: String): Array<Any?> {
        val result = arrayOfNulls<Any>(3)
        val done = CountDownLatch(1)
        val params = HashMap<String, Any>()
        params["tradePassword"] = password
        CmdHttpClient.InstanceHolder.instance.send(CmdRequest("CMD_CHECK_TRADE_PASSWORD", params),
            CmdRequestHandler(CmdCallback<String> { code, message, _, body ->
                result[0] = code; result[1] = message; result[2] = body
                done.countDown()
            }, String::class.java))
        for (i in 0 until 100) {
            if (done.await(50, TimeUnit.MILLISECONDS)) break
            ShadowLooper.idleMainLooper()
        }
        return result
    }

    @Test
    fun tradePasswordIsCheckedByTheServer() {
        val right = checkTradePassword("147258")
        assertEquals("E0000", right[0])
        assertEquals("1", right[2])

        val wrong = checkTradePassword("000000")
        assertEquals("E1001", wrong[0])
        assertEquals("交易密码错误", wrong[1])
    }
}
