package wind.deposit.alicechat.util

import android.content.Context
import android.hardware.Sensor
import android.media.AudioManager
import android.media.MediaPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import java.io.File

/** While a voice plays on the speaker, a near proximity reading moves it to the earpiece and back. */
@RunWith(RobolectricTestRunner::class)
class AliceAudioPlayerTest {

    @Test
    fun proximitySwitchesBetweenEarpieceAndSpeaker() {
        val app = RuntimeEnvironment.getApplication()
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY)
        shadowOf(sensor).setMaximumRange(5f)
        val player = AliceAudioPlayer().apply {
            am = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            proximitySensor = sensor
            mediaPlayer = MediaPlayer()
            audioPath = File(app.cacheDir, "voice.wav").apply { writeBytes(ByteArray(44)) }.path
        }

        player.onSensorChanged(SensorEventBuilder.newBuilder(sensor, floatArrayOf(0f)).build())
        assertFalse(player.am.isSpeakerphoneOn)
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, player.am.mode)

        player.onSensorChanged(SensorEventBuilder.newBuilder(sensor, floatArrayOf(5f)).build())
        assertTrue(player.am.isSpeakerphoneOn)
        assertEquals(AudioManager.MODE_NORMAL, player.am.mode)
    }
}
