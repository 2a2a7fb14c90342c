/*
 * Opens an app's details page through a market link, optionally limited to one store package, and
 * shows a toast when launching fails.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils

object MarketUtils {

    /**
     * Maps store packages to the display names used in the failure toast; unlisted packages
     * produce no toast.
     */
    private val marketNames = HashMap<String, String>()

    init {
        marketNames["com.huawei.appmarket"] = "华为应用市场"
        marketNames["com.xiaomi.market"] = "小米应用市场"
        marketNames["com.tencent.android.qqdownloader"] = "应用宝"
    }

    fun openMarket(context: Context, appPkg: String, marketPackage: String?) {
        var marketPackage = marketPackage
        try {
            // An empty appPkg returns silently without starting anything.
            if (TextUtils.isEmpty(appPkg)) {
                return
            }
            val uri = Uri.parse("market://details?id=$appPkg")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            if (!TextUtils.isEmpty(marketPackage)) {
                intent.setPackage(marketPackage)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: java.lang.Exception) {
            // The variable now holds the display name; for a listed package whose launch throws,
            // the toast shows that name plus "not installed".
            marketPackage = marketNames[marketPackage]
            if (!TextUtils.isEmpty(marketPackage)) {
                ToastUtils.showShort("${marketPackage}未安装")
            }
        }
    }
}
