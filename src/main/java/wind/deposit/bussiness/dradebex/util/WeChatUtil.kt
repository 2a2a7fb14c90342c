/*
 * Starts WeChat's launcher screen, or does nothing when the context is null or no launch intent is
 * found.
 */
package wind.deposit.bussiness.dradebex.util

import android.content.Context
import android.content.Intent

/**
 * Opens the WeChat app at its launcher screen.
 */
object WeChatUtil {

    private const val WECHAT_PACKAGE = "com.tencent.mm"

    @JvmStatic
    fun openWeChatApp(context: Context?) {
        val ctx = context ?: return
        val intent = ctx.packageManager.getLaunchIntentForPackage(WECHAT_PACKAGE) ?: return
        // The context may not be an activity, which needs this flag to start one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }
}
