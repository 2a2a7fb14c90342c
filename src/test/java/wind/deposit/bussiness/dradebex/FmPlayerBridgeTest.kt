package wind.deposit.bussiness.dradebex

import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.player.PlayerManager
import base.MainUIActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import wind.deposit.Consent
import wind.deposit.bussiness.activities.coupon.activity.CouponActivity
import wind.deposit.bussiness.fm.player.IjkPlayerService
import java.time.Duration

/** A page hands the FM player a playlist: the chosen program plays, the page hears of it, and at its end the next one plays. */
@RunWith(RobolectricTestRunner::class)
class FmPlayerBridgeTest {
    @Test
    fun playlistFromThePagePlaysAndMovesOnToTheNextProgram() {
        Consent.agree()
        // The app has started (its screens finish themselves otherwise).
        MainUIActivity.APP_START_FLAG = 1
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(IjkPlayerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, IjkPlayerService::class.java), service.onBind(Intent()))
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        })
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val activity = Robolectric.buildActivity(CouponActivity::class.java).setup().get()
        val bridge = shadowOf(activity.mShellWebView).getJavascriptInterface("windshell") as WebInjectInterface

        bridge.startPlayer("[{\"id\":\"7\",\"playUrl\":\"http://fm.example/7.mp3\"},{\"id\":\"8\",\"playUrl\":\"http://fm.example/8.mp3\"}]", "0")
        shadowOf(Looper.getMainLooper()).idle()
        val manager = PlayerManager.SingletonHolder.instance
        assertEquals("7", manager.currentProgram.id)
        assertTrue(service.mediaPlayer.isPlaying)
        assertTrue(shadowOf(activity.mShellWebView).lastLoadedUrl.startsWith("javascript:onPlay"))

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertEquals("8", manager.currentProgram.id)
        assertTrue(service.mediaPlayer.isPlaying)
    }
}
