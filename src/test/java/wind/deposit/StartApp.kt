package wind.deposit

import android.app.Activity
import app.login.server.SiteManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInHttp
import standin.StandInServer
import standin.easyup.EasyUpServer
import app.update.task.ServerUrls
import app.site.SiteConfig
import app.sky2.ServerList
import app.sky2.ServerRoute
import app.support.AddressLoader
import app.support.LiteCache
import database.orm.model.ServerNode
import app.support.PreferenceStore
import java.io.File
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import app.login.LoginCallback
import com.selmetix.sky.api.data.AuthData
import com.selmetix.sky.loginhelper.SkyLoginHelper
import app.login.LoginWrapper
import app.login.agreement.LoginAgreementHelper
import app.login.meta.PhoneLoginMeta
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.sky.SkyProcessor
import org.junit.Assert.assertEquals
import sky.client.SkyClient

/**
 * The start command: `mvn test -Dtest=StartApp`. Starts the stand-in server, launches the
 * manifest's launcher, follows each screen the app starts until the main screen, prints the
 * texts on it and writes target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val server = StandInServer(StandInData())
        val port = server.start(0)
        val easyUp = EasyUpServer()
        try {
            val last = followStart(port, easyUp, server.data)
            val decor = last.window.decorView
            println("== ${last.javaClass.simpleName} (${last.application.javaClass.simpleName})")
            dump(decor)
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
            val out = File("target/screenshots/start.png").apply { parentFile?.mkdirs() }
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== screenshot: ${out.absolutePath}")
        } finally {
            easyUp.stop()
            server.stop()
        }
    }

    companion object {
        /** Signs the stand-in's demo user in over the Sky session, as the login page does; the login's answer (0: signed in), null without one in 10 s. */
        fun signInDemo(): Int? {
            val result = LinkedBlockingQueue<Int>()
            SkyLoginHelper.doLogin(false, "86", "demo", StandInData.md5("demo123"), "", HashMap(), object : LoginCallback {
                override fun onSuccess(data: AuthData?) = result.put(0)
                override fun onError(errorCode: Int) = result.put(errorCode)
            })
            for (i in 0 until 200) {
                ShadowLooper.idleMainLooper()
                result.poll(50, TimeUnit.MILLISECONDS)?.let { return it }
            }
            return null
        }

        /** Runs the main looper until [what] gives a value, for 10 s at most. */
        fun <T> await(what: () -> T?): T {
            val deadline = System.currentTimeMillis() + 10_000
            while (System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper()
                what()?.let { return it }
                Thread.sleep(20)
            }
            throw AssertionError("no answer in 10 s")
        }

        /** The demo user logs in on a new Sky session to the stand-in at [port], as a login leaves it: the session runs and the processor is signed in. */
        fun loginDemoSession(port: Int): SkyClient {
            val client = SkyProcessor.instance.createSession().apply { serverBlock = SkyServerBlock("127.0.0.1", port, 0) }
            assertEquals(0, LoginWrapper().login(client, PhoneLoginMeta().apply { phone = "demo"; password = StandInData.md5("demo123") }))
            client.running = true
            SkyProcessor.instance.loginManager.loggedIn = true
            SkyProcessor.instance.loginManager.sessionStore.authData = client.authData
            return client
        }

        /** Launches the launcher and follows the started screens; returns the last one. */
        fun followStart(port: Int, easyUp: EasyUpServer = EasyUpServer(), data: StandInData = StandInData()): Activity {
            val app = RuntimeEnvironment.getApplication()
            // A start earlier in this JVM leaves its main screen started on the process-wide bus, where it would take
            // and remove the splash's sticky tab event: the start begins with a new default bus, as a new process does.
            EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
            // Its signed-in Sky session, dropped when that test stopped its stand-in, would reconnect and replace this
            // start's session while it logs in: the start begins signed out, as a new process does.
            SkyProcessor.instance.loginManager.apply { loggedIn = false; offlineLogin = false }
            // The command client's site (sky_tag 3, as the site setting stores it) is the HTTP stand-in.
            val httpPort = StandInHttp(data, port).start(0)
            // Its port also speaks HTTPS (the site's https URLs); its certificate is the trust store, as a device's CA store would hold it.
            System.setProperty("javax.net.ssl.trustStore", StandInHttp.keyStore())
            System.setProperty("javax.net.ssl.trustStorePassword", StandInHttp.KEY_PASSWORD)
            // The hosts of the server list (assets/server_list.json) are the HTTP stand-in: saved as a login's server nodes are, read when the list is made.
            LiteCache.putList("SERVERLIST", HashMap<String, ServerRoute>().also { AddressLoader.loadAddresses(it) }.keys.map { ServerNode(it, "http://127.0.0.1:$httpPort") })
            ServerList.instance = null
            // The Sky server setting (the pre-login channel's and the login's server list) is the stand-in, flagged as
            // the SH site (one the site speed test tests; NJ would make it the IM channel's site too).
            System.setProperty("sky.server", "127.0.0.1:$port@SH")
            // The login's server list is built once per process from that setting: a start reads it anew, as a new process does.
            LoginAgreementHelper::class.java.getDeclaredField("v4ServerCache").apply { isAccessible = true }.set(null, null)
            SiteManager.serverCache.cachedSites.clear()
            PreferenceStore.getInstance().editor.putInt("sky_tag", 3).commit()
            // The site manager reads the setting as at a start with it stored (the consent is kept per site).
            SiteManager.loadLoginType()
            // The main screen's update check goes to the EasyUp stand-in.
            ServerUrls.defaultUrl = easyUp.baseUrl()
            app.getSharedPreferences(app.packageName + "_preferences", 0).edit()
                .putString("SKY_SERVER_LIST", "127.0.0.1:$port").commit()
            // The user agrees to the privacy terms; the app then attaches its initializers.
            (app as FundApplication).agreePrivacy()
            SiteConfig.sites = Array(4) { "127.0.0.1:$httpPort" }
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            var activity: Activity = buildFrom(launch)
            for (step in 0 until 6) {
                ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
                val next = shadowOf(activity).nextStartedActivity ?: break
                println("-> ${next.component?.className}")
                activity = buildFrom(next)
            }
            // The home tabs come from the gateway on an OkHttp thread: give them time to arrive.
            val until = System.currentTimeMillis() + 10_000
            while (activity is wind.deposit.home.IndexActivity && activity.toolBar.childCount == 0 && System.currentTimeMillis() < until) {
                Thread.sleep(50)
                ShadowLooper.idleMainLooper()
            }
            return activity
        }

        private fun buildFrom(intent: Intent): Activity {
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            return Robolectric.buildActivity(cls, intent).setup().get()
        }
    }

    private fun dump(v: View) {
        if (v is TextView && v.visibility == View.VISIBLE && v.text.isNotEmpty()) println("  " + v.text)
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i))
    }
}
