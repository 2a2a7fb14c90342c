/*
 * Declares a typed PresenterWebView producer that also reports its class, a cache limit and a URL
 * preload hook.
 */
package wind.deposit.bussiness.dradebex.cache

import android.content.Context
import wind.deposit.bussiness.dradebex.PresenterWebView

interface WebViewFactory<T:PresenterWebView?> {
    fun createWebView(context: Context): T

    val type: Class<T>?

    val cacheMaxCount: Int

    fun preLoadUrl(url: String)
}
