/*
 * Adds one session id under two names to an OkHttp builder, as request headers or as URL query
 * parameters, and returns the same builder so calls can be chained.
 */
package com.selmetix.speech

import okhttp3.HttpUrl
import okhttp3.Request

private const val WIND_SESSION_ID_HEADER = "wind.sessionid"
private const val WIND_SESSION_ID_LEGACY_HEADER = "windsessionid"
private const val WIND_SESSION_ID_QUERY = "wind.sessionid"

fun Request.Builder.addWindSessionIdHeaders(sessionId: String): Request.Builder {
    addHeader(WIND_SESSION_ID_HEADER, sessionId)
    addHeader(WIND_SESSION_ID_LEGACY_HEADER, sessionId)
    return this
}

fun HttpUrl.Builder.addWindSessionIdQueryParameters(sessionId: String): HttpUrl.Builder {
    addQueryParameter(WIND_SESSION_ID_QUERY, sessionId)
    // The second query key reuses the legacy header's name.
    addQueryParameter(WIND_SESSION_ID_LEGACY_HEADER, sessionId)
    return this
}
