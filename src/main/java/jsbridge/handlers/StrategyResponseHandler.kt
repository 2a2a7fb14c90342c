/*
 * Turns the strategy command reply into an int and passes it to the StrategyCallback.
 */
package jsbridge.handlers

import com.alibaba.fastjson.JSON
import cmd.callback.CmdCallback
import wind.deposit.bussiness.interconnect.about.HideSettingActivity

class StrategyResponseHandler(
    private val callback: ScanStrategyLoader.StrategyCallback
) : CmdCallback<String> {

    override fun onResult(cmdName: String?, method: String?, requestId: Int, data: String?) {
        val obj = JSON.parseObject(data)
        // When forceNativeOcr is set the reply is ignored and 1 is used; a null parse result also
        // yields 1, while a reply without strategyType yields 0 from getIntValue.
        val strategy = if (HideSettingActivity.forceNativeOcr) {
            1
        } else {
            obj?.getIntValue("strategyType") ?: 1
        }
        callback.onStrategy(strategy)
    }
}
