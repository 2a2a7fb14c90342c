/*
 * Sends directive 1001 and then always clears started, so the next playSentence goes through
 * StartEngineContinuation again. A null or non-zero result reports onStop; -2 also reports
 * onError.
 */
package wind.deposit.alicechat.tts

import com.selmetix.log.log1.Logger

internal class StopEngineContinuation(private val client: A1B1TtsClient) {
    fun execute() {
        val errStopCode = client.engine?.sendDirective(1001, "")

        //发送STOP指令
        if (errStopCode == null || errStopCode != 0) {
            client.listener?.onStop()
            Logger.getInstance().writeLog(
                "A1B1TtsClient",
                "send directive  stop failed, $errStopCode"
            )
        }
        if (errStopCode == -2) {
            client.listener?.onError(errStopCode, "Enginebusy")
        }
        client.started = false
    }
}
