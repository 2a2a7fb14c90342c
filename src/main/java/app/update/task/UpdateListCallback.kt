/*
 * Turns the server's update-list reply into UpdateInfoWrapper items and passes them to the outer
 * callback. Transport errors are forwarded as they are. A reply that yields no items becomes
 * failure code -1, whether it has a non-"0000" code, missing data or a parse error.
 */
package app.update.task

import app.download.item.UpdatableItemStore
import app.update.callback.ResultCallback
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.LogUtils
import com.selmetix.easyup.service.wrapper.UpdateInfoWrapper
import org.json.JSONArray
import org.json.JSONObject

class UpdateListCallback(
    private val params: UpdatableItemStore,
    private val callback: app.callback.ResultCallback<List<UpdateInfoWrapper>>
) : ResultCallback<String> {

    override fun onError(code: Int, message: String?) {
        // A null message is forwarded as an empty string.
        callback.onFailure(code, message ?: "")
    }

    override fun onSuccess(data: String) {
        val list = ArrayList<UpdateInfoWrapper>()
        try {
            val jsonObject = JSONObject(data)
            val code = jsonObject.getString("code")
            if ("0000" == code) {
                var jsonArray: JSONArray? = null
                try{
                    jsonArray = jsonObject.getJSONArray("data")
                }catch (e:Exception){

                }
                if (jsonArray == null) {
                    LogUtils.e("接口返回数据为空，无需升级")
                } else {
                   for (wrapper in JSON.parseArray(jsonArray.toString(), UpdateInfoWrapper::class.java)){
                      wrapper.verifyValue = wrapper.verifyValue.lowercase()
                       // 有热修复版本时类型为3，否则为0
                       wrapper.type = if (wrapper.getHotfixVersion().isNotEmpty()){ 3 }else{ 0 }
                       // The download address is rebuilt from the current base URL, e.g. userId
                       // u1, terminalId t1 and strategyId 7 give base +
                       // "/easyup/euApi/download?userId=u1&terminalId=t1&conditionId=7"; an absent
                       // extra appears as "null".
                       wrapper.downloadUrl = ServerUrls.getBaseUrl()+"/easyup/euApi/download?userId="+params.extras["userId"]+"&terminalId=${params.extras["terminalId"]}&conditionId="+wrapper.strategyId
                       list.add(wrapper)
                   }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // Items parsed before an exception stay in the list and are still reported as success.
        if (list.isEmpty()) {
            callback.onFailure(-1, "返回数据为空")
        } else {
            callback.onSuccess(list)
        }
    }
}
