/*
 * Adds shared parameters to every OkHttp request before it goes down the chain. Headers are set in
 * this order: the static headers map (only when no provider is registered), then each
 * ParamsProvider's map for the URL, then the raw header lines. Query parameters are appended to
 * the URL. Form parameters are appended to the body of url-encoded POST requests only. Every
 * collection is a public var that callers may fill or replace between requests.
 */
package app.httplog

import android.text.TextUtils
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import java.io.IOException
import java.util.Vector
import java.util.concurrent.ConcurrentHashMap

/**
 * 默认的参数注入
 */
class DefaultParamsInterceptor : Interceptor {
    /**
     * 公共 Query 参数
     */
    var queryParams: MutableMap<String, String> = ConcurrentHashMap()

    /**
     * 公共 Form 参数
     */
    var formParams: MutableMap<String, String> = ConcurrentHashMap()

    /**
     * 公共Header参数
     */
    var headers: MutableMap<String, String> = ConcurrentHashMap()

    /**
     * 由外部注入的支持动态的公共 Header 参数
     * 例如：
     * Authorization: Basic <credentials>
     */
    var rawHeaders: MutableList<String> = Vector()

    /**
     * 由外部注入的动态公共 Header 参数
     */
    var paramProviders: MutableList<ParamsProvider> = ArrayList()

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original: Request = chain.request()
        val processedRequestBuilder: Request.Builder = original.newBuilder()
        val headerBuilder: Headers.Builder = original.headers().newBuilder()

        // 设置静态公共Header
        // 如果有动态外部注入的预留参数则不设置静态参数
        val paramCount = paramProviders.size
        // Static headers are skipped whenever at least one provider is registered, even if that
        // provider returns nothing for this URL. paramCount is read before the lock below is
        // taken.
        if (paramCount <= 0 && headers.isNotEmpty()) {
            for ((key, value) in headers) {
                headerBuilder[key] = value
            }
        }

        // 支持外部动态注入Header参数
        synchronized(paramProviders) {
            // 动态参数注入的优先级比静态参数高
            for (provider in paramProviders) {
                // Each provider receives the full original URL string. Setting a header replaces
                // any value of the same name, so a later provider overrides earlier ones and the
                // request's own value.
                for ((key, value) in provider.getParams(original.url().toString())) {
                    headerBuilder[key] = value
                }
            }
        }

        // 循环验证设置头部参数
        if (rawHeaders.size > 0) {
            for (header in rawHeaders) {
                // add(String) expects a "Name: value" line and keeps existing values, so a name
                // that is already present ends up with a second value.
                headerBuilder.add(header)
            }
        }
        processedRequestBuilder.headers(headerBuilder.build())

        /* 处理公共Query参数 */if (!queryParams.isEmpty()) {
            val processedUrlBuilder: HttpUrl.Builder = original.url().newBuilder()
            val params: Map<String, String> = queryParams
            if (params.isNotEmpty()) {
                for ((key, value) in params) {
                    // addQueryParameter never removes a parameter that is already there: a URL
                    // ending in ?a=1 with queryParams a=2 becomes ?a=1&a=2.
                    processedUrlBuilder.addQueryParameter(key, value)
                }
                processedRequestBuilder.url(processedUrlBuilder.build())
            }
        }

        // 处理公共From参数，如果不存在 Form 数据则不进行处理
        if (formParams.isNotEmpty()) {
            // 确保post请求形式
            val methodPost: Boolean =
                TextUtils.equals(original.method(), "POST") && original.body() != null && TextUtils.equals(
                    original.body()?.contentType()?.subtype(),
                    "x-www-form-urlencoded"
                )
            if (methodPost) {
                var rawContent: String
                val builder: FormBody.Builder = FormBody.Builder()
                val params: Map<String, String> = formParams
                for ((key, value) in params) {
                    builder.add(key, value)
                }
                val formBody: FormBody = builder.build()
                val originBody: RequestBody? = original.body()
                rawContent = "did not work"
                try {
                    val buffer = Buffer()
                    originBody?.writeTo(buffer)
                    rawContent = buffer.readUtf8()
                } catch (e: IOException) {
                    //ignore
                }
                // The separator is added only when the original body had content. Body a=1 with
                // formParams b=2 gives a=1&b=2, while an empty body gives just b=2.
                rawContent =
                    rawContent + if (rawContent.isNotEmpty()) "&" else ""
                var formContent = "did not work"
                try {
                    val buffer = Buffer()
                    formBody.writeTo(buffer)
                    formContent = buffer.readUtf8()
                } catch (e: IOException) {
                    //ignore
                }
                rawContent += formContent
                // The merged text always goes out with a UTF-8 url-encoded content type, which
                // replaces the original body's media type.
                processedRequestBuilder.post(
                    RequestBody.create(
                        MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"),
                        rawContent.toString()
                    )
                )
            }
        }

        val response: Response? = try {
            chain.proceed(processedRequestBuilder.build())
        } catch (e: Exception) {
            // Any failure further down the chain surfaces as an IOException whose message holds
            // the original stack trace text.
            throw IOException("DefaultPramsInterceptor proceed error e=" + e.stackTraceToString())
        }
        if (response == null) {
            throw IOException("DefaultPramsInterceptor response = null")
        }
        return response
    }
}
