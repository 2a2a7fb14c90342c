/*
 * Builds a data-security request for one module and posts it through DataSecurityBundle. The
 * request carries the account id and app key from SkyProcessor, plus a JSON extra-params string
 * holding the terminal type and module name. The reply goes to DataSecurityBySessionCallback for
 * that module.
 */
package sky.login.request

import app.bootstrap.WindApp
import app.sky2.ValueHolder
import app.common.strings.ExceptionReporter
import com.alibaba.fastjson.JSONObject
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.account.DataSecurityBySessionCallback
import com.selmetix.sky.account.data.DataSecurityRequest

class DataSecurityTask(private val moduleName: String) : Runnable {

    override fun run() {

        val appKey = SkyProcessor.getInstance().appKey
        val hostId = SkyProcessor.getInstance().accountId
        val type = "204"
        val requestData = DataSecurityRequest().apply {
            accountID = hostId.toLong()
            sessionID = appKey
            val wj = JSONObject()
            // Throws before any request is posted when WindApp is not initialized; accountID and
            // sessionID are already set by then.
            if (WindApp.getInstance() == null) throw Exception("WindApp not init")
            wj.put("terminalType", type)
            wj.put("module", moduleName)
            extraParams = wj.toJSONString()
        }
        val skyLog = ValueHolder(ExceptionReporter.concat("", moduleName, "模块是否容许访问"))
        DataSecurityBundle()
            .setAppClass(2909)
            .setCommandId(19562)
            .resend(3)
            .setSkyLog(skyLog)
            .setRequestData(requestData)
            .setListener(DataSecurityBySessionCallback(moduleName, null))
            .setOnMainThread(false)
            .postRequest()
    }


}
