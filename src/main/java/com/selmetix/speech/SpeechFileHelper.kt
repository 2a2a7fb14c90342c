/*
 * Builds the files that go with one speech recording in the app cache's speech_record directory.
 * createWavFile picks a unique WAV path there. updateWavHeader later rewrites the file's first 44
 * bytes from the finished file length, so the file must already start with a 44-byte header slot
 * followed by raw PCM data. generateVttFile writes a WebVTT caption file in the same directory,
 * built from transcription segments. getWavHeader and formatDurationForVtt are the byte and time
 * formatters these two rely on.
 */
package com.selmetix.speech

import android.text.TextUtils
import base.lib.util.DateTimeHelper
import com.blankj.utilcode.util.Utils
import com.selmetix.log.log1.LogHelper
import com.selmetix.log.log1.Logger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.util.Locale

/**
 * 语音录音辅助类：负责WAV文件创建与WAV头更新、VTT字幕文件生成。
 *
 * <p>WAV文件存储路径：{cacheDir}/speech_record/。
 * VTT字幕文件与WAV同目录存储。
 */
internal object SpeechFileHelper {

    private const val TAG = "WSpeech.FileHelper"

    /**
     * 创建WAV文件
     * @param requestId 语音识别请求ID，用于生成文件名
     * @return 创建的文件，失败返回null
     */
    fun createWavFile(requestId: String): File? {
        return try {
            // The directory is made on demand, and generateVttFile later writes into this same
            // directory.
            val file = File(Utils.getApp().cacheDir, "speech_record")
            if (!file.exists()) {
                file.mkdirs()
            }


            // A millisecond timestamp plus the request's short ID keeps names distinct between
            // recordings, e.g. requestId "abc-1234567890" gives "{timestamp}_34567890_And.wav".
            val timestamp = DateTimeHelper.getInstance().formatNow("yyyyMMddHHmmssSSS")
            // 取 requestId 的后 8 位短 ID
            val shortId = if (requestId.length >= 8) requestId.takeLast(8) else requestId
            val fileName = "${timestamp}_${shortId}_And.wav"
            val wavFile = File(file, fileName)
            
            // Only a path is returned and no file is created here, so a leftover file with the
            // same name is removed to make sure the caller starts from an empty file.
            if (wavFile.exists()) {
                wavFile.delete()
            }
            
            wavFile
        } catch (e: Exception) {
            Logger.getInstance().saveThrowableLog(e)
            null
        }
    }

    /**
     * 根据转写片段生成WebVTT字幕文件，并返回该文件。
     *
     * @param fileName 字幕文件名
     * @param segments 识别到的文本及其时间片段
     * @return VTT文件，失败返回 null
     */
    fun generateVttFile(
        fileName: String,
        segments: List<TranscriptionSegment>
    ): File? {
        // The directory is not created here; if it is missing, the write below throws and the
        // method returns null.
        val speechRecordDir = File(Utils.getApp().cacheDir, "speech_record")
        val vttFile = File(speechRecordDir, fileName)

        val vttBuilder = StringBuilder()
        // The WEBVTT signature and header lines must come first, and the blank line ends the
        // header block before the first cue.
        vttBuilder.append("WEBVTT\n")
        vttBuilder.append("Kind: captions\n")
        vttBuilder.append("Language: zh-Han\n\n")

        // 合并连续的segments：如果后一个segment的开始时间等于前一个segment的结束时间，就合并
        val mergedLogs = mutableListOf<TranscriptionSegment>()
        // Only exact adjacency merges, e.g. (0–1000 "你好"), (1000–2500 "世界"), (3000–4000 "再见")
        // become (0–2500 "你好世界") and (3000–4000 "再见"); gaps or overlaps stay separate cues.
        if (segments.isNotEmpty()) {
            var current = segments[0]
            for (i in 1 until segments.size) {
                val next = segments[i]
                // 如果后一个segment的开始时间等于前一个segment的结束时间，就合并
                if (next.startTimeMs == current.endTimeMs) {
                    current = current.copy(
                        text = current.text + next.text,
                        endTimeMs = next.endTimeMs
                    )
                } else {
                    mergedLogs.add(current)
                    current = next
                }
            }
            // The loop only adds a segment when a break is found, so the last run still held in
            // current is added here.
            mergedLogs.add(current)
        }

        mergedLogs.forEach { result ->
            val text = result.text
                .replace(Regex("^[，。、？！：；,.?!:;]+"), "") // 去掉开头一个或多个标点
            // A cue that is empty after its leading punctuation is stripped is dropped entirely,
            // along with its timing.
            if (TextUtils.isEmpty(text)) return@forEach

            // Each cue is a "start --> end" timing line, then the text, then a blank line that
            // separates cues.
            vttBuilder.append("${formatDurationForVtt(result.startTimeMs.toLong())} --> ${formatDurationForVtt(result.endTimeMs.toLong())}\n")
            vttBuilder.append(text)
            vttBuilder.append("\n\n")
        }

        return try {
            // The file is overwritten if it exists and is written as UTF-8 so the Chinese text
            // survives.
            FileOutputStream(vttFile).use { output ->
                output.write(vttBuilder.toString().toByteArray(Charsets.UTF_8))
            }
            LogHelper.d(TAG, "【VTT生成】已保存: ${vttFile.absolutePath}")
            vttFile
        } catch (e: Exception) {
            Logger.getInstance().saveThrowableLog(e)
            null
        }
    }

    /**
     * 更新WAV文件头
     * 按文件实际音频长度覆写开头的 44 字节 header。
     */
    fun updateWavHeader(wavFile: File, sampleRate: Int, channels: Int, bitsPerSample: Int) {
        // A file of 44 bytes or less has no audio after the header slot, so nothing is rewritten.
        if (!wavFile.exists() || wavFile.length() <= 44) {
            Logger.getInstance().writeLog(TAG, "【WAV头】更新失败: 文件不存在或无音频数据 (length=${wavFile.length()})")
            return
        }
        var raf: RandomAccessFile? = null
        try {
            raf = RandomAccessFile(wavFile, "rw")
            // Example: 16000 Hz, mono, 16-bit, file of 32044 bytes gives audioLen 32000, RIFF size
            // 32036 and byte rate 32000.
            val audioLen = wavFile.length() - 44
            val header = getWavHeader(
                audioLen, audioLen + 36,
                sampleRate.toLong(), channels,
                ((sampleRate * channels * bitsPerSample / 8).toLong()),
                bitsPerSample
            )
            // Writing at offset 0 replaces only the 44 header bytes and leaves the PCM data after
            // them untouched.
            raf.seek(0)
            raf.write(header)
        } catch (e: Exception) {
            Logger.getInstance().saveThrowableLog(e)
        } finally {
            try {
                raf?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Lays out the standard 44-byte PCM WAV header with every multi-byte field little-endian: low
     * byte first, each taken by shifting 8 bits at a time and masking with 0xff.
     */
    private fun getWavHeader(
        totalAudioLen: Long,
        totalDataLen: Long,
        longSampleRate: Long,
        channels: Int,
        byteRate: Long,
        bitsPerSample: Int
    ): ByteArray {
        val header = ByteArray(44)
        header[0] = 'R'.code.toByte()
        header[1] = 'I'.code.toByte()
        header[2] = 'F'.code.toByte()
        header[3] = 'F'.code.toByte()
        header[4] = (totalDataLen and 0xff).toByte()
        header[5] = (totalDataLen shr 8 and 0xff).toByte()
        header[6] = (totalDataLen shr 16 and 0xff).toByte()
        header[7] = (totalDataLen shr 24 and 0xff).toByte()
        header[8] = 'W'.code.toByte()
        header[9] = 'A'.code.toByte()
        header[10] = 'V'.code.toByte()
        header[11] = 'E'.code.toByte()
        header[12] = 'f'.code.toByte()
        header[13] = 'm'.code.toByte()
        header[14] = 't'.code.toByte()
        header[15] = ' '.code.toByte()
        // The fmt chunk size of 16 and the format code 1 mark plain PCM in the WAV standard.
        header[16] = 16
        header[17] = 0
        header[18] = 0
        header[19] = 0
        header[20] = 1
        header[21] = 0
        // Only the low byte of channels and bitsPerSample is written; the high byte is zero.
        header[22] = channels.toByte()
        header[23] = 0
        header[24] = (longSampleRate and 0xff).toByte()
        header[25] = (longSampleRate shr 8 and 0xff).toByte()
        header[26] = (longSampleRate shr 16 and 0xff).toByte()
        header[27] = (longSampleRate shr 24 and 0xff).toByte()
        header[28] = (byteRate and 0xff).toByte()
        header[29] = (byteRate shr 8 and 0xff).toByte()
        header[30] = (byteRate shr 16 and 0xff).toByte()
        header[31] = (byteRate shr 24 and 0xff).toByte()
        // The block align is the bytes per sample frame, e.g. 1 channel × 16 bits / 8 = 2.
        header[32] = (channels * bitsPerSample / 8).toByte()
        header[33] = 0
        header[34] = bitsPerSample.toByte()
        header[35] = 0
        header[36] = 'd'.code.toByte()
        header[37] = 'a'.code.toByte()
        // Copying 't' and 'a' from the earlier bytes completes the "data" chunk ID.
        header[38] = header[14]
        header[39] = header[37]
        header[40] = (totalAudioLen and 0xff).toByte()
        header[41] = (totalAudioLen shr 8 and 0xff).toByte()
        header[42] = (totalAudioLen shr 16 and 0xff).toByte()
        header[43] = (totalAudioLen shr 24 and 0xff).toByte()
        return header
    }

    /**
     * 毫秒转WebVTT时间戳
     * 格式：h:mm:ss.mmm
     */
    private fun formatDurationForVtt(millis: Long): String {
        // Example: 3723456 ms gives hours 1, minutes 2, seconds 3 and ms 456, so "1:02:03.456".
        val hours = millis / (1000 * 60 * 60)
        val minutes = (millis % (1000 * 60 * 60)) / (1000 * 60)
        val seconds = (millis % (1000 * 60)) / 1000
        val ms = millis % 1000
        return String.format(Locale.US, "%d:%02d:%02d.%03d", hours, minutes, seconds, ms)
    }
}
