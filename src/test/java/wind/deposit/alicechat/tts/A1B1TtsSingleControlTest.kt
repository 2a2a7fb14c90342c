package wind.deposit.alicechat.tts

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class A1B1TtsSingleControlTest {

    @Test
    fun textIsSplitIntoSentencesThatPlayInTurnThenStops() {
        val events = mutableListOf<String>()
        val control = A1B1TtsSingleControl(RuntimeEnvironment.getApplication(), null)
        control.listener = object : TtsListener {
            override fun onError(code: Int, msg: String) { events += "error:$code" }
            override fun onProgress(curMs: Int, totalMs: Int) {}
            override fun onBegin() { events += "begin:${control.sentences!![control.sentenceIndex]}" }
            override fun onSynthesize(text: String?) {}
            override fun onStop() { events += "stop" }
            override fun onEnd() { events += "end" }
        }
        // the engine is already running, so each sentence goes straight to synthesis
        control.ttsClient.engine!!.sendDirective(1000, "")
        control.ttsClient.started = true

        control.speak("你好。 ！今天天气好？再见")

        assertEquals(listOf("你好", "今天天气好", "再见"), control.sentences)
        assertEquals(
            listOf("begin:你好", "begin:今天天气好", "begin:再见", "stop", "end", "end", "end"),
            events
        )
    }
}
