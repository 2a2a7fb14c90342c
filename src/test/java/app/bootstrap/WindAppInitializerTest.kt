package app.bootstrap

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import org.robolectric.RuntimeEnvironment
import app.config.ScreenController
import com.selmetix.init.iface.Initializer
import com.selmetix.init.iface.ProcessSet
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import wind.deposit.FundConfig

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WindAppInitializerTest {
    companion object {
        val attached = mutableListOf<String>()
    }

    abstract class Recording : Initializer {
        open val deps: List<Class<out Initializer>> = emptyList()
        override fun onCreate() {}
        override fun onConfigurationChanged(newConfig: Configuration) {}
        override fun onTerminate() {}
        override fun setSupportProcesses(processes: ProcessSet) {}
        override fun attach(applicationContext: Context, config: ScreenController): Initializer {
            attached.add(javaClass.simpleName)
            return this
        }
        override fun dependencies(): List<Class<out Initializer>> = deps
    }

    class Top : Recording() { override val deps = listOf(Middle::class.java, Base::class.java) }
    class Middle : Recording() { override val deps = listOf(Base::class.java) }
    class Base : Recording()
    class Ping : Recording() { override val deps = listOf(Pong::class.java) }
    class Pong : Recording() { override val deps = listOf(Ping::class.java) }

    private fun newWindApp(): WindApp {
        val app = RuntimeEnvironment.getApplication()
        return WindApp(app, FundConfig(app)).also { WindApp.instance = it }
    }

    @After
    fun reset() {
        attached.clear()
        WindApp.debugMode = false
        WindApp.instance = null
    }

    @Test
    fun dependenciesAttachBeforeDependentsAndOnlyOnce() {
        newWindApp().initialize(listOf(Top::class.java, Middle::class.java))
        assertEquals(listOf("Base", "Middle", "Top"), attached)
    }

    @Test
    fun cycleIsReported() {
        WindApp.debugMode = true
        try {
            newWindApp().initialize(listOf(Ping::class.java))
            fail("a cycle must be reported")
        } catch (e: Exception) {
            var cause: Throwable? = e
            var found = false
            while (cause != null) {
                if (cause.message?.contains("Cycle detected") == true) found = true
                cause = cause.cause
            }
            assertTrue(found)
        }
    }
}
