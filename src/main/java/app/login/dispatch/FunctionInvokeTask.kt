/*
 * Runnable that looks up a function-point config by key, renames the given parameters through that
 * config and sends the config's action with the renamed values to the login callback's trackEvent.
 * An unknown key is only logged, a config without an action sends nothing, and every throwable is
 * caught so run never propagates a failure.
 */
package app.login.dispatch

import app.login.agreement.LoginManager
import app.util2.logMessage
import com.alibaba.fastjson.JSONObject
import com.selmetix.login.function.LoginUserAction

/**
 * 根据key取功能点配置，映射参数后交给登录回调
 */
class FunctionInvokeTask(val key: String, vararg val params: Pair<String, Any>) : Runnable {
    override fun run() {
        try {
            val eventKey = LoginUserAction.funcMap.value[key] as JSONObject?
            if (eventKey != null) {
                val action = eventKey.getString("action")
                if (action != null) {
                    val map = HashMap<String, String>()
                    for (paramsKey in params) {
                        // Each param's first is looked up in the config and its string value
                        // becomes the outgoing name; e.g. config {"id":"uid"} with param "id" to 5
                        // yields uid=5, and params with no entry are dropped.
                        val targetName = eventKey.getString(paramsKey.first)
                        if (targetName != null) {
                            map[targetName] = paramsKey.second.toString()
                        }
                    }

                    // Nothing is sent when loginCallback is null.
                    LoginManager.loginCallback?.trackEvent(action, map)
                }
            } else {
                logMessage("未发现功能点key=${key}")
            }
        } catch (e: Throwable) {
        }
    }

}
