package com.selmetix.sky.login.loginndk.impl

import app.sky2.ValueHolder
import app.sky2.request.ClientRequestData
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.login.loginndk.callback.ISkyRequest
import com.sun.jna.Pointer
import com.sun.jna.ptr.LongByReference

/**
 * The native login library's second transport (the "cosmos" channel): each request goes over the
 * Sky session and the reply body is written back into dest; -1 when there is no reply.
 */
class CosmosRequestImpl : ISkyRequest {
    override fun sendMessage(
        appClass: Short,
        commandId: Int,
        src: Pointer,
        srclen: Long,
        dest: Pointer,
        destlen: LongByReference,
        channel: Int
    ): Int {
        val request = ClientRequestData()
        request.appClass = appClass.toInt()
        request.commandId = commandId
        request.body = src.getByteArray(0, srclen.toInt())
        request.bodysize = request.body.size
        request.skylog = ValueHolder("登录库cosmos请求 appClass = $appClass, commandId = $commandId")
        val bytes = SkyProcessor.getInstance().buildMessage(request, 10000)?.bodyBytes ?: return -1
        dest.write(0, bytes, 0, bytes.size)
        destlen.value = bytes.size.toLong()
        return 0
    }
}
