/*
 * Writes a 16 kHz, mono, 16-bit PCM WAV file as audio arrives. open() creates or truncates the
 * file and writes a 44-byte header whose size fields are placeholders. write() appends raw sample
 * bytes through a buffered stream, and close() flushes and releases it. Calls made before open(),
 * or after close(), do nothing because the stream is null, and every I/O exception is logged
 * instead of thrown.
 */
package com.selmetix.speech.wind

import com.selmetix.log.log1.Logger
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

class WavFileManager(val file: File) {

    /**
     * Null before open(), after a failed open() and after close(); write() and close() then do
     * nothing.
     */
    private var outputStream: BufferedOutputStream? = null


    /**
     * 创建WAV文件头
     */
    private fun createInitialWavHeader(): ByteArray {
        val channels: Short = 1 // 单声道
        val bitsPerSample: Short = 16 // 每个采样点的位数
        val sampleRate = 16000 // 采样率
        // 16000 * 1 * 16 / 8 = 32000 bytes per second.
        val byteRate = (sampleRate * channels * bitsPerSample / 8).toInt() // 字节率
        val blockAlign = (channels * bitsPerSample / 8).toShort() // 每个采样点的字节数

        // 44 bytes holds exactly the RIFF, fmt and data headers; WAV numbers are little-endian.
        val buffer = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)

        // RIFF/WAVE header
        buffer.put("RIFF".toByteArray())
        buffer.putInt(36) // RIFF chunk size，未计入音频数据
        buffer.put("WAVE".toByteArray())

        // fmt sub-chunk
        buffer.put("fmt ".toByteArray())
        buffer.putInt(16) // fmt chunk size
        buffer.putShort(1) // 音频格式 (1 表示 PCM)
        buffer.putShort(channels)
        buffer.putInt(sampleRate)
        buffer.putInt(byteRate)
        buffer.putShort(blockAlign)
        buffer.putShort(bitsPerSample)

        // data sub-chunk
        buffer.put("data".toByteArray())
        // Zero until recording ends; the engine later rewrites the size fields with
        // SpeechFileHelper.updateWavHeader.
        buffer.putInt(0) // data chunk size

        return buffer.array()
    }

    fun close() {
        try {
            // The nested finally makes close run even when flush throws.
            try {
                outputStream?.flush()
            } finally {
                outputStream?.close()
            }
            outputStream = null
        } catch (e: Exception) {
            Logger.getInstance().saveThrowableLog(e)
        }
    }

    /**
     * 打开文件输出流并写入初始WAV头
     */
    fun open() {
        try {
            val fileOutputStream = FileOutputStream(file)
            try {
                fileOutputStream.write(createInitialWavHeader())
            } catch (e: Exception) {
                // The raw stream is closed here because outputStream does not own it yet.
                fileOutputStream.close()
                throw e
            }
            outputStream = BufferedOutputStream(fileOutputStream)
        } catch (e: Exception) {
            Logger.getInstance().saveThrowableLog(e)
        }
    }

    fun write(data: ByteArray, size: Int) {
        try {
            outputStream?.write(data, 0, size)
        } catch (e: Exception) {
            Logger.getInstance().saveThrowableLog(e)
        }
    }
}
