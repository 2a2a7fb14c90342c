package wind.deposit.alicechat.tts

import com.bytedance.speech.speechengine.SpeechEngine
import com.bytedance.speech.speechengine.SpeechEngineGenerator
import com.selmetix.log.log1.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The one TTS engine the app shares: A1B1TtsSingleControl sets the text and sends the directives,
 * the continuations start, stop and pre-connect it in [scope], and the engine's messages reach
 * [listener].
 */
class A1B1TtsClient {
    var engine: SpeechEngine? = SpeechEngineGenerator.getInstance()
    var listener: TtsListener? = null

    /** True between a successful start directive and the next stop. */
    var started: Boolean = false
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    init {
        engine?.createEngine()
        engine?.setOptionString("engine_name", "tts")
        engine?.setListener { type, data, len ->
            when (type) {
                // engine stopped / engine error
                1002 -> { started = false; listener?.onStop() }
                1003 -> listener?.onError(type, String(data, 0, len))
                // playback of the synthesized text started / finished
                1403 -> listener?.onBegin()
                1405 -> listener?.onEnd()
            }
        }
        if (engine?.initEngine() != 0) {
            Logger.getInstance().writeLog("A1B1TtsClient", "init engine failed")
        }
    }

    companion object {
        @JvmStatic
        var instance: A1B1TtsClient? = null
    }
}
