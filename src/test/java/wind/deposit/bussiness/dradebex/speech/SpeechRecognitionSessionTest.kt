package wind.deposit.bussiness.dradebex.speech

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Speech-to-text for a page: without a speech gateway the page is told the engine failed to start. */
@RunWith(RobolectricTestRunner::class)
class SpeechRecognitionSessionTest {
    @Test
    fun startWithoutAGatewayTellsThePageAndReleaseEndsTheSession() {
        // The shipped server list names the gateway; this session finds none.
        app.sky2.ServerList.getInstance().serverRoutes.remove("fundgateway")
        val scripts = mutableListOf<String>()
        val session = SpeechRecognitionSession { scripts.add(it) }
        session.start("")
        assertEquals(listOf("javascript:window.speechRecognitionSocketStatusChanged(2,\"语音引擎初始化失败\")"), scripts)
        session.release()
        session.start("")
        assertEquals(1, scripts.size)
    }
}
