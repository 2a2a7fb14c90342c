/*
 * Sends directive 1700 to the client's engine to set up the connection before playback, logs the
 * result and reports a non-zero code through the client's listener.
 */
package wind.deposit.alicechat.tts

import com.selmetix.log.log1.Logger

internal class PreconnectContinuation(private val client: A1B1TtsClient) {
    fun execute() {
        Logger.getInstance()
            .writeLog(
                "A1B1TtsClient", "触发提前建连"
            )
        //发送提前建连指令
        Logger.getInstance().writeLog("A1B1TtsClient", "Directive: DIRECTIVE_CREATE_CONNECTION")
        val ret: Int?
        val engine = client.engine
        //提前建立链路，准备播放。
        ret = engine?.sendDirective(1700, "")
        // A missing engine leaves ret null, which counts as failure and is logged, but onError is
        // skipped because there is no code.
        if (ret != 0) {
            //提前建立链路失败
            ret?.let { client.listener?.onError(it, "Engine Connection Error") }
            Logger.getInstance().writeLog(
                "A1B1TtsClient",
                "在线合成提前建连失败: $ret"
            )
        } else {
            //提前建立链路成功
            Logger.getInstance().writeLog("A1B1TtsClient", "在线合成提前建连成功")
        }
    }
}
