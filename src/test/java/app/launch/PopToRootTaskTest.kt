package app.launch

import android.app.Activity
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PopToRootTaskTest {
    class Home : Activity()
    class Detail : Activity()

    @Test
    fun popToRootReopensTheFirstTrackedScreenOverTheOthers() {
        val manager = AppLifecycleManager()
        val home = Robolectric.buildActivity(Home::class.java).setup().get()
        val detail = Robolectric.buildActivity(Detail::class.java).setup().get()
        manager.onActivityCreated(home, null)
        manager.onActivityResumed(home)
        manager.onActivityCreated(detail, null)
        manager.onActivityResumed(detail)

        PopToRootTask(manager, detail).run()

        val started = shadowOf(detail).nextStartedActivity
        assertEquals(Home::class.java.name, started.component!!.className)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertEquals(detail, manager.currentActivity)
    }
}
