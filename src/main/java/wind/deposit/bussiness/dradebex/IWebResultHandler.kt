/*
 * Declares one callback that receives a BaseWebActivity's activity-result codes and Intent and
 * returns a Boolean.
 */
package wind.deposit.bussiness.dradebex

import android.content.Intent
import wind.deposit.bussiness.dradebex.view.BaseWebActivity

/**
 * webView 结果处理同时处理activityResult
 */
interface IWebResultHandler {

    fun handleWebResult(activity: BaseWebActivity, requestCode:Int, resultCode:Int,  data: Intent?): Boolean
}
