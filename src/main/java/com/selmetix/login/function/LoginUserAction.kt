/*
 * Loads a function map from the login_function.json asset on first access and posts keyed function
 * calls, with named parameters, to the domain loop as tasks.
 */
package com.selmetix.login.function

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ResourceUtils
import app.login.dispatch.FunctionInvokeTask
import app.support.DomainLoop
import h.m.s.util.CommonUtil2

class LoginUserAction {
    companion object {

        /**
         * Until first read, the Lazy wrapper holds nothing. If the asset parses to null, an empty
         * JSONObject is stored.
         */
        val funcMap = lazy {
            CommonUtil2.parseJsonObject(ResourceUtils.readAssets2String("login_function.json")) ?: JSONObject()
        }

        fun dispatch(key: String, vararg params: Pair<String, Any>) {
            DomainLoop.runOnLoop(FunctionInvokeTask(key, *params))
        }
    }
}
