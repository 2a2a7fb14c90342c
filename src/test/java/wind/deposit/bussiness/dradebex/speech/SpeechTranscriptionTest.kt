package wind.deposit.bussiness.dradebex.speech

import android.Manifest
import android.os.Looper
import app.bootstrap.WindApp
import app.sky2.ServerList
import com.blankj.utilcode.util.Utils
import com.selmetix.sky.api.SkyInitApi
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.PI
import kotlin.math.sin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import standin.StandInData
import standin.StandInHttp

/**
 * A page's speech input through the WIND engine: the microphone hears DTMF keys, the gateway has no
 * speech stream, so the recording goes to the file transcription and its text reaches the page; the
 * WAV and its captions are cached (the page's session skips the backup upload), and day-old recordings
 * are cleared.
 */
@RunWith(RobolectricTestRunner::class)
class SpeechTranscriptionTest {
    @Test
    fun recordedKeysComeBackAsTextOverTheHttpFallback() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        SkyInitApi.context = app
        SkyInitApi.config = WindApp.getConfig()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val data = StandInData()
        val http = StandInHttp(data, 0)
        val base = "http://127.0.0.1:" + http.start(0)
        ServerList.getInstance().updateServer("fundgateway", base)
        val dir = File(app.cacheDir, "speech_record")
        val old = File(dir, "old.wav").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(44)) }
        old.setLastModified(System.currentTimeMillis() - 25 * 3600_000L)

        // 200 ms of each key's row + column tone, 100 ms apart, then silence
        val played = AtomicInteger()
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audio: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                for (i in 0 until size / 2) {
                    val sample = played.getAndIncrement()
                    val key = "123A456B789C*0#D".indexOf("1397".getOrElse(sample / 4800) { ' ' })
                    val t = sample / 16000.0
                    val v = if (key < 0 || sample % 4800 >= 3200) 0 else
                        (8000 * (sin(2 * PI * doubleArrayOf(697.0, 770.0, 852.0, 941.0)[key / 4] * t) +
                            sin(2 * PI * doubleArrayOf(1209.0, 1336.0, 1477.0, 1633.0)[key % 4] * t))).toInt()
                    audio[offset + 2 * i] = v.toByte()
                    audio[offset + 2 * i + 1] = (v shr 8).toByte()
                }
                return size / 2 * 2
            }
        })

        val scripts = mutableListOf<String>()
        val session = SpeechRecognitionSession { scripts.add(it) }
        session.start("")
        assertEquals(listOf("javascript:window.speechRecognitionSocketStatusChanged(1,\"连接成功\")"), scripts)
        for (i in 0 until 200) if (played.get() < 22000) Thread.sleep(20)
        session.stop("")
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (scripts.size > 1 && dir.listFiles()!!.any { it.extension == "vtt" && it.length() > 0 }) break
            Thread.sleep(50)
        }
        assertEquals("javascript:window.capturedBySpeechRecognition(\"1397\",\"1\")", scripts[1])
        assertEquals(2, scripts.size)

        val cached = dir.listFiles()!!.associateBy { it.extension }
        assertEquals(setOf("wav", "vtt"), cached.keys)
        assertFalse(old.exists())
        assertEquals(cached["wav"]!!.nameWithoutExtension, cached["vtt"]!!.nameWithoutExtension)
        assertTrue(cached["vtt"]!!.readText().endsWith("\n1397\n\n"))
        session.release()
        ShadowAudioRecord.clearSource()
        http.stop()
    }
}
