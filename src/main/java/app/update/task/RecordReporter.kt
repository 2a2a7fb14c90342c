/*
 * Sends the state of an update record to the server as a signed JSON POST and logs any failure
 * that comes back. reportRecord builds the body, signs it with buildSign and runs an HttpPostTask
 * on the IO thread pool, whose reply reaches ReportCallback.
 */
package app.update.task

import android.text.TextUtils
import app.http.HttpPostTask
import app.update.callback.ResultCallback
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.easyup.service.donwloader.model.UpdateSubmitRecord
import org.json.JSONObject

object RecordReporter {
    /**
     * 生成请求内容的MD5签名
     */
    fun buildSign(serviceUrl: String): HashMap<String, String> {
        val source = "EasyUp@$serviceUrl"
        var sign = ""
        // The digest covers the string passed in, prefixed with "EasyUp@"; reportRecord passes the
        // JSON body, so the sign depends on the exact body text.
        val md5 = EncryptUtils.encryptMD5ToString(source)
        if (md5 != null){
            // A null digest leaves the sign empty rather than failing; otherwise the digest text
            // is lower-cased.
            sign = md5.lowercase()
        }
        return hashMapOf("sign" to sign)
    }

    class ReportCallback : ResultCallback<String> {

        override fun onError(code: Int, message: String?) {
            LogUtils.e(message)
        }

        override fun onSuccess(data: String) {
            try {
                val jsonObject = JSONObject(data)
                var code: String? = null
                try {
                    code = JsonUtils.getString(jsonObject, "code")
                } catch (e: Exception) {
                }

                // Any code other than "0000", including a missing one that leaves code null,
                // counts as a failure and is only logged.
                if (!TextUtils.equals("0000", code)) {
                    var msg: String? = null
                    try {
                        msg = JsonUtils.getString(jsonObject, "msg")
                    } catch (e: Exception) {
                    }

                    LogUtils.e("上报安装信息失败，错误信息为：$msg")
                }
            } catch (e: Exception) {
                LogUtils.e("上报安装信息失败")
            }

        }
    }

    /**
     * 上报安装条件到指定服务器
     */
    fun reportRecord(record: UpdateSubmitRecord) {
        val jsonObject = JSONObject()
        // userId and terminalId are sent only when set; a missing resultCode is sent as an empty
        // string.
        if (record.userId != null){
            jsonObject.put("userId", record.userId)
        }
        if (record.terminalId != null){
            jsonObject.put("terminalId", record.terminalId)
        }
        jsonObject.put("conditionId", record.strategyId)
        jsonObject.put("statusName", record.status.name)
        jsonObject.put("resultCode", record.resultCode?.name?:"")
        val url: String = ServerUrls.getBaseUrl() + "/easyup/euApi/alterState"
        val json = jsonObject.toString()
        ThreadUtils.executeByIo(HttpPostTask(url, json, buildSign(json), ReportCallback()))
    }
}
