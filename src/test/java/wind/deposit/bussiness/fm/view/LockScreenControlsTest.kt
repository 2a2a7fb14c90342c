package wind.deposit.bussiness.fm.view

import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.player.PlayerManager
import com.alibaba.fastjson.JSON
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import playlist.Playlist
import wind.deposit.Consent
import wind.deposit.bussiness.fm.network.Program
import wind.deposit.bussiness.fm.player.IjkPlayerService

/** The lock screen names the program that plays, and its button pauses it and plays it on. */
@RunWith(RobolectricTestRunner::class)
class LockScreenControlsTest {
    @Test
    fun playPauseButtonPausesAndResumesTheProgram() {
        Consent.agree()
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(IjkPlayerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, IjkPlayerService::class.java), service.onBind(Intent()))
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        })
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600000, 0) }
        val manager = PlayerManager.SingletonHolder.instance
        shadowOf(Looper.getMainLooper()).idle()
        manager.playlist = Playlist().apply {
            programs = JSON.parseArray("[{\"id\":\"7\",\"name\":\"早间财经\",\"playUrl\":\"http://fm.example/7.mp3\"}]", Program::class.java)
        }
        manager.playProgram(manager.currentProgram)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(service.mediaPlayer.isPlaying)

        val activity = Robolectric.buildActivity(LockScreenActivity::class.java).setup().get()
        assertEquals("早间财经", activity.titleText.text.toString())
        activity.playOrPauseButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(service.mediaPlayer.isPlaying)
        activity.playOrPauseButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(service.mediaPlayer.isPlaying)
        assertEquals("7", manager.currentProgram.id)
    }
}
