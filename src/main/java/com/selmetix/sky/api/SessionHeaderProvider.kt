/*
 * Supplies session headers for URLs that SkyInitApi.shouldAddSession accepts, and an empty map for
 * all others.
 */
package com.selmetix.sky.api

import app.httplog.ParamsProvider

class SessionHeaderProvider:ParamsProvider {
    override fun getParams(url: String): Map<String, String> {
        if (SkyInitApi.shouldAddSession(url)) {
            return SkyInitApi.buildSessionHeaders(url)
        }
        return HashMap()
    }

}
