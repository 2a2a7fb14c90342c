/*
 * Returns a caller-supplied endpoint when it is non-blank after trimming, and otherwise the given
 * or built-in default.
 */
package com.selmetix.speech.wind

object WindSpeechUrlResolver {
    fun resolveOfflineUrl(customOfflineUrl: String?, defaultOfflineUrl: String): String {
        return customOfflineUrl.normalizedOrNull() ?: defaultOfflineUrl
    }

    fun resolveOnlineUrl(customOnlineUrl: String?): String {
        return customOnlineUrl.normalizedOrNull() ?: "wss://asr.example/audio/stream-transcribe"
    }
}
