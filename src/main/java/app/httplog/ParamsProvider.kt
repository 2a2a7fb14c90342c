/*
 * Supplies per-URL header values to DefaultParamsInterceptor.
 */
package app.httplog

/**
 * 支持外部进行参数注入
 */
interface ParamsProvider {
    fun getParams(url: String): Map<String, String>
}
