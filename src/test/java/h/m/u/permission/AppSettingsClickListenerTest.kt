package h.m.u.permission

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.ViewGroup
import app.result.ActivityResultCallback
import base.RootWindActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppSettingsClickListenerTest {
    class Screen : RootWindActivity() {
        override fun getMainBodyView(): ViewGroup = window.decorView as ViewGroup
    }

    @Test
    fun settingsOpenOnThisAppsPageAndTheResultReachesTheCallback() {
        val activity = Robolectric.buildActivity(Screen::class.java).setup().get()
        var result: Int? = null
        AppSettingsClickListener(activity, object : ActivityResultCallback() {
            override fun handleResult(resultCode: Int, data: Intent?) {
                result = resultCode
            }
        }).onClick(null, 0)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.action)
        assertEquals("package:" + activity.packageName, started.intent.dataString)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        assertEquals(Activity.RESULT_CANCELED, result)
    }
}
