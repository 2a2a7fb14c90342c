package com.selmetix.speech

import com.blankj.utilcode.util.Utils
import com.selmetix.speech.wind.WavFileManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class SpeechFileHelperTest {

    @Test
    fun recordingIsKeptAsWavWithRealSizesAndTouchingSegmentsMergeIntoOneCue() {
        Utils.init(RuntimeEnvironment.getApplication())
        val wav = SpeechFileHelper.createWavFile("request-0123456789")!!
        assertTrue(wav.name.endsWith("_23456789_And.wav"))
        assertEquals("speech_record", wav.parentFile!!.name)

        // two 60 ms frames of 16 kHz mono 16-bit audio
        val manager = WavFileManager(wav)
        manager.open()
        manager.write(ByteArray(1920), 1920)
        manager.write(ByteArray(1920), 1920)
        manager.close()
        SpeechFileHelper.updateWavHeader(wav, 16000, 1, 16)
        val header = ByteBuffer.wrap(wav.readBytes(), 0, 44).order(ByteOrder.LITTLE_ENDIAN)
        assertEquals(44 + 3840L, wav.length())
        assertEquals(3840 + 36, header.getInt(4))
        assertEquals(32000, header.getInt(28))
        assertEquals(3840, header.getInt(40))

        val vtt = SpeechFileHelper.generateVttFile(
            "a.vtt",
            listOf(
                TranscriptionSegment("，你好", 0, 1200),
                TranscriptionSegment("世界", 1200, 2500),
                TranscriptionSegment("。", 3000, 3600),
                TranscriptionSegment("再见", 3723456, 3724000)
            )
        )!!
        assertEquals(
            "WEBVTT\nKind: captions\nLanguage: zh-Han\n\n" +
                "0:00:00.000 --> 0:00:02.500\n你好世界\n\n" +
                "1:02:03.456 --> 1:02:04.000\n再见\n\n",
            vtt.readText()
        )
    }
}
