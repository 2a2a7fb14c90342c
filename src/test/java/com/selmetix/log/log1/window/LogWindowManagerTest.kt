package com.selmetix.log.log1.window

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.global.AppGlobals
import com.selmetix.log.log1.LogHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
class LogWindowManagerTest {
    @Test
    fun theFloatingWindowCountsLogLinesWhileShownAndGoesAwayOnToggle() {
        val app = RuntimeEnvironment.getApplication()
        AppGlobals.context = app
        AppGlobals.initialized = true
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE))

        assertTrue(LogWindowManager.getInstance().toggleLogWindow())
        LogHelper.e("sky", "connected to 127.0.0.1")
        LogHelper.i("login", "session ready")
        ShadowLooper.idleMainLooper()

        val icon = windows.views.single()
        assertEquals(listOf("2"), texts(icon))
        assertFalse(LogWindowManager.getInstance().toggleLogWindow())
        assertTrue(windows.views.isEmpty())
    }

    private fun texts(v: View): List<String> =
        if (v is TextView && v.visibility == View.VISIBLE) listOf(v.text.toString())
        else if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()
}
