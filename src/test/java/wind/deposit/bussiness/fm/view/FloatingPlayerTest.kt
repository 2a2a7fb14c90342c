package wind.deposit.bussiness.fm.view

import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import app.player.FloatingPlayerManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSettings
import wind.deposit.Consent
import wind.deposit.bussiness.activities.coupon.activity.CouponActivity
import wind.deposit.bussiness.dradebex.WebInjectInterface
import wind.deposit.bussiness.fm.player.IjkPlayerService

/** With overlays allowed, a page's playlist binds the floating player, whose play/pause button toggles playback; the page hides, shows and closes it. */
@RunWith(RobolectricTestRunner::class)
class FloatingPlayerTest {
    @Test
    fun pageBindsHidesShowsAndReleasesTheFloatingPlayer() {
        Consent.agree()
        ShadowSettings.setCanDrawOverlays(true)
        val app = RuntimeEnvironment.getApplication()
        val player = Robolectric.buildService(IjkPlayerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, IjkPlayerService::class.java),
            ComponentName(app, IjkPlayerService::class.java), player.onBind(Intent()))
        val floating = Robolectric.buildService(FloatingPlayerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, FloatingPlayerService::class.java),
            ComponentName(app, FloatingPlayerService::class.java), floating.onBind(Intent()))
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        })
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600000, 0) }
        val activity = Robolectric.buildActivity(CouponActivity::class.java).setup().get()
        val bridge = shadowOf(activity.mShellWebView).getJavascriptInterface("windshell") as WebInjectInterface

        bridge.startPlayer("[{\"id\":\"7\",\"name\":\"早间财经\",\"playUrl\":\"http://fm.example/7.mp3\"}]", "0")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(FloatingPlayerManager.hasInstance())
        assertEquals(floating, FloatingPlayerManager.getInstance().service)
        assertNotNull(floating.floatView.parent)
        assertEquals("早间财经", floating.mediaNameText.text.toString())

        // the play/pause button toggles playback and keeps the program and the window
        val wasPlaying = floating.player.isPlaying
        (floating.playOrPauseButton.parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(!wasPlaying, floating.player.isPlaying)
        assertEquals("早间财经", floating.player.currentProgram!!.name)
        assertFalse(shadowOf(floating).isStoppedBySelf)

        bridge.hideFloatPlayer()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(floating.floatView.parent)
        bridge.showFloatPlayer()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(floating.floatView.parent)

        bridge.exitPlayer()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(FloatingPlayerManager.hasInstance())
        assertTrue(shadowOf(floating).isStoppedBySelf)
    }
}
