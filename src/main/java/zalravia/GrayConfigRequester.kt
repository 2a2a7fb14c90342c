package zalravia

import android.text.TextUtils
import app.httplog.HttpCallback
import app.httplog.HttpRequest
import app.site.SiteConfig
import app.sky2.ServerList
import com.blankj.utilcode.util.GsonUtils
import okhttp3.Call
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import java.net.HttpURLConnection

/**
 * Asks the gateway for the mourning (grey) mode config at start; a reply with a body waits as a
 * sticky GrayDTO until IndexActivity takes it.
 */
object GrayConfigRequester {
    const val CONFIG_CODE = "gray"

    @JvmStatic
    fun request() {
        var baseUrl = ServerList.getInstance().pickRandomAddress("fundgateway")
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = SiteConfig.buildUrl(true, SiteConfig.currentSiteUrl)
        }
        val request = GrayRequest("fund-app", CONFIG_CODE)
        val form = hashMapOf("requestSource" to request.requestSource!!, "configCode" to request.configCode!!)
        val headers = hashMapOf("X-Request-Source" to "fund-app")
        HttpRequest("POST", "$baseUrl/wfgft/fundoperation/config/detail", form, headers, object : HttpCallback<Any?>() {
            override fun parseResponse(call: Call, response: Response?): Any? {
                val body = response?.takeIf { it.code() == HttpURLConnection.HTTP_OK }?.body()?.string() ?: return null
                return GsonUtils.fromJson(body, GrayDTO::class.java)
            }

            override fun onSuccess(response: Any?) {
                val dto = response as GrayDTO? ?: return
                if (dto.messageBody != null) EventBus.getDefault().postSticky(dto)
            }

            override fun onFailure(call: Call, e: Exception?) {
            }
        }).enqueue()
    }
}
