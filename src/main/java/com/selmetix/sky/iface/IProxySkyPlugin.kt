/*
 * Plugin contract for posting a request on a numbered channel, starting a session login through a
 * Handler, and terminating.
 */
package com.selmetix.sky.iface

import android.os.Handler
import sky.client.SkyClient
import app.sky2.request.ClientRequestData

interface IProxySkyPlugin: ISkyPlugin {


    fun postMessage(
        request: ClientRequestData?,
        channel: Int
    ): Int


    fun sessionLogin(
        handler: Handler,
        account: String?,
        client: SkyClient,
    )


    fun terminate()

}
