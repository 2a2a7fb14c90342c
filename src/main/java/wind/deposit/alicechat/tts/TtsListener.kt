package wind.deposit.alicechat.tts

/** Events of one synthesis: begin and progress of playback, the synthesized text, end, stop and errors. */
interface TtsListener {
    fun onError(code: Int, msg: String)

    fun onProgress(curMs: Int, totalMs: Int)

    fun onBegin()

    fun onSynthesize(text: String?)

    fun onStop()

    fun onEnd()
}
