/*
 * Runnable that calls a named JavaScript function in the activity's shell WebView, passing the
 * fastjson serialization of the result as its only argument.
 */
package jsbridge.handlers

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import wind.deposit.bussiness.dradebex.view.BaseWebActivity

class JsCallTask(
    private val activity: BaseWebActivity,
    private val jsFunctionName: String?,
    private val result: JSONObject
) : Runnable {

    override fun run() {
        activity.mShellWebView.loadUrl("javascript:$jsFunctionName(${JSON.toJSONString(result)})")
    }
}
