/*
 * Sends the CMD_CARD_SCAN_STRATEGY command with an empty parameter map through the shared
 * CmdHttpClient. The reply is read as a String and passed to StrategyResponseHandler, which
 * reports the chosen strategy to the caller's StrategyCallback.
 */
package jsbridge.handlers

import cmd.http.CmdRequestHandler
import cmd.http.CmdHttpClient
import cmd.model.CmdRequest
import java.util.HashMap
import kotlin.jvm.JvmStatic

/**
 * 扫描策略加载工具。
 * 从服务器获取扫描策略配置，供各扫描回调使用。
 */
object ScanStrategyLoader {

    /**
     * 扫描策略回调。
     */
    interface StrategyCallback {
        fun onStrategy(strategy: Int)
    }

    /**
     * 加载扫描策略。
     */
    @JvmStatic
    fun load(callback: StrategyCallback) {
        val map = HashMap<String, Any>()
        val request = CmdRequest("CMD_CARD_SCAN_STRATEGY", map)
        CmdHttpClient.InstanceHolder.instance.send(
            request,
            CmdRequestHandler(StrategyResponseHandler(callback), String::class.java)
        )
    }

}
