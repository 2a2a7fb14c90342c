/*
 * Starts the client's engine in order: directive 2001 first, then 1000 only if that returned 0,
 * and on success it marks the client started and sends 1400 to synthesize the text playSentence
 * set. A failed step reports onStop, and a -2 from the first step also reports onError.
 */
package wind.deposit.alicechat.tts

import com.selmetix.log.log1.Logger

internal class StartEngineContinuation(private val client: A1B1TtsClient) {
    fun execute() {
        //先发送同步停止指令
        val syncStopCode = client.engine?.sendDirective(2001, "")
        // A null result means there is no engine, which is handled as a failure.
        if (syncStopCode == null || syncStopCode != 0) {
            client.listener?.onStop()
            Logger.getInstance().writeLog(
                "A1B1TtsClient",
                "send directive syncstop failed, $syncStopCode"
            )
            //引擎忙
            if (syncStopCode != null && syncStopCode == -2) {
                client.listener?.onError(syncStopCode, "Engine busy")
            }
        } else {
            Logger.getInstance().writeLog("A1B1TtsClient", "启动引擎")
            Logger.getInstance().writeLog("A1B1TtsClient", "Directive: DIRECTIVE_START_ENGINE")
            val startCode = client.engine?.sendDirective(1000, "")
            if (startCode == null || startCode != 0) {
                client.listener?.onStop()
                Logger.getInstance().writeLog(
                    "A1B1TtsClient",
                    "send directive start failed, $startCode"
                )
            } else {
                //启动成功，开始合成
                client.started = true
                client.engine?.sendDirective(1400, "")
            }
        }
    }
}
