package app.login.server

import com.selmetix.sky.login.site.SiteParseHelper
import h.m.s.util.CommonUtil2
import java.io.IOException
import java.util.concurrent.Callable

/**
 * One site-list query that SiteParseHelper races against the others in invokeAny: GET the URL and
 * parse the body as a ServerResponse. A failed request or an unreadable body throws, so invokeAny
 * moves on to the next call.
 */
class ServerQueryCall(private val url: String) : Callable<SiteParseHelper.ServerResponse> {
    override fun call(): SiteParseHelper.ServerResponse {
        CommonUtil2.executeGet(url, null, null).use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code()} from $url")
            return CommonUtil2.parseJsonBean(response.body()?.string(), SiteParseHelper.ServerResponse::class.java)
                ?: throw IOException("no site list from $url")
        }
    }
}
