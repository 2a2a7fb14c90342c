/*
 * Bridges requests from a native login library, passed as JNA pointers, onto the SkyProcessor
 * connection and writes each reply body back into native memory. sendMessage copies the native
 * buffer into a ClientRequestData. It sends login commands through buildMessage and keeps their
 * parsed LoginResponse. Other commands go through the connected processor or a directly connected
 * dispatcher. The parsed response stays in mLoginResponse until cleaLoginInfo clears it, and
 * getLoginResponse reads it.
 */
package com.selmetix.sky.login.loginndk.impl

import android.os.SystemClock
import app.sky2.ValueHolder
import base.lib.sky.protocol.stream.PacketStream
import sky.client.protocol.SkyPacketWithHeader
import sky.client.protocol.SkyRequest
import sky.client.protocol.SkyResponse
import app.sky2.request.ClientRequestData
import app.report.ExceptionReporter
import com.sun.jna.Pointer
import com.sun.jna.ptr.LongByReference
import com.selmetix.log.log1.Logger
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.data.SkyMessage
import com.selmetix.sky.api.engine.SkyEngine
import com.selmetix.sky.api.protocol.response.LoginResponse
import com.selmetix.sky.login.loginndk.callback.ISkyRequest

class SkyRequestImpl : ISkyRequest {

    /**
     * Last login response captured by sendMessage; it is null until a login reply parses, or after
     * cleaLoginInfo.
     */
    private var mLoginResponse: LoginResponse? = null

    private fun createLoginResponse(skyMessage: SkyMessage) {
            LoginResponse().apply {
                // Only a successful unSerialize replaces mLoginResponse, so a failed parse is
                // reported but keeps whatever an earlier login stored.
                if (unSerialize(skyMessage.serializedData, skyMessage.length)) {
                    mLoginResponse = this
                }else{
                    val message = " Ndk 登录响应反序列化失败"
                    ExceptionReporter.report(SystemClock.elapsedRealtime(), message)
                }
            }
    }


    private fun println(request: ClientRequestData) {
        val body: ByteArray = request.body
        val reader = PacketStream(body, 0, body.size, false)
        val sb = StringBuilder()
        try {
            // 依次读取请求体中的各字段，每个字段后以 " $$$ " 分隔
            val result = sb.apply {
                append(reader.readByte())
                append(" $$$ ").append(reader.readString())
                append(" $$$ ").append(reader.readString())
                append(" $$$ ").append(reader.readInt())
                append(" $$$ ").append(reader.readInt())
                append(" $$$ ").append(reader.readString())
                append(" $$$ ").append(reader.readString())
                append(" $$$ ").append(reader.readString())
                append(" $$$ ").append(reader.readString())
                append(" $$$ ").append(reader.readString())
                append(" $$$ ").append(reader.readString())
                append(" $$$ ").append(reader.readString())
                append(" $$$ ").append(reader.readString())
                append(" $$$ ")
            }
            Logger.getInstance().writeLog("sky_login", "ndk = $result")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Reads srclen bytes from src as the request body and sends it. On success it copies the reply
     * body into dest, sets destlen to its byte count and returns 0; a null reply or missing body
     * returns -1.
     */
    override fun sendMessage(
        appClass: Short,
        commandId: Int,
        src: Pointer,
        srclen: Long,
        dest: Pointer,
        destlen: LongByReference,
        channel: Int
    ): Int {
        val rt = SkyProcessor.SingletonHolder.instance
        val request = ClientRequestData()
        request.appClass = appClass.toInt()
        request.commandId = commandId
        request.body = src.getByteArray(0, srclen.toInt())
        request.bodysize = request.body.size
        val skyMessage: SkyMessage?

        // 这里针对登录协议需要做一下特殊处理

        if(isLoginRequest(appClass, commandId)) {
            request.skylog = ValueHolder("登录库登录请求 appClass = $appClass, commandId = $commandId")
            skyMessage = rt.buildMessage(request, 5000)
            if (skyMessage == null || skyMessage.bodyBytes == null) {
                val message = " Ndk 登录请求响应为空"
                ExceptionReporter.report(SystemClock.elapsedRealtime(), message)
                return -1
            }else{
                createLoginResponse(skyMessage)
            }
        }else {
            request.skylog = ValueHolder("登录库请求 appClass = $appClass, commandId = $commandId")
            // Uses the processor when it is already connected; otherwise the dispatcher is
            // connected directly and the request is sent on its client.
            if (rt.isConnected()) {
                skyMessage = rt.buildMessage(request, 10000)
            } else {
                val dispatcher = rt.dispatcher
                // Only a connect result of 0 proceeds; any other result leaves skyMessage null and
                // yields -1.
                if (dispatcher.connect(null) == 0) {
                    val rq: SkyRequest = dispatcher.buildRequest(request, true)
                    // The serial number names this request's slot in responseCache, pairing the
                    // later await or release with it.
                    val serialNum = (rq as SkyPacketWithHeader).skyHeader.serialNum
                    Logger.getInstance().writeLog("sky_iolist", "SkyTempClient @ sendMessage $rq")

                    // A SkyEngine client answers synchronously through request, so its response is
                    // unserialized and turned into a SkyMessage here without using responseCache.
                    if (dispatcher.client is SkyEngine) {
                        val skyResponse: SkyResponse? = dispatcher.client.request(rq)
                        if (skyResponse != null) {
                            skyResponse.unSerialize(null, 0.toByte())
                            skyMessage = skyResponse.createSkyMessage()
                        } else {
                            skyMessage = null
                        }
                    } else if (dispatcher.responseCache.canSend(serialNum)) {
                        // Other clients reply asynchronously. canSend reserves the slot, and await
                        // waits up to 10000 for the reply matched by serialNum. A failed post
                        // releases the slot so it does not stay reserved.
                        val rst: Boolean = dispatcher.client.post(rq)
                        if (!rst) {
                            dispatcher.responseCache.release(serialNum)
                            skyMessage = null
                        } else {
                            skyMessage = dispatcher.responseCache.await(
                                serialNum,
                                10000L
                            ) as SkyMessage?
                        }
                    } else {
                        // canSend refused this serial number, so nothing is posted and the call
                        // ends with -1.
                        skyMessage = null
                    }

                } else {
                    skyMessage = null
                }
            }

            if (skyMessage == null || skyMessage.bodyBytes == null) {
                return -1
            }
        }
        // Both paths reach this point only with non-null bodyBytes, and the whole body is written
        // at offset 0 of dest.
        val bytes = skyMessage.bodyBytes
        dest.write(0, bytes, 0, bytes.size)
        destlen.value = bytes.size.toLong()
        return 0
    }

    private fun isLoginRequest(appClass: Short, commandId: Int): Boolean {
        // Matches appClass 1005 with commandId 604 or 626; every other pair takes the general
        // path.
        return (appClass == 1005.toShort() && commandId == 604) || (appClass == 1005.toShort() && commandId == 626)
    }

    fun cleaLoginInfo() {
        // After this, getLoginResponse returns null until the next successful login parse.
        mLoginResponse = null
    }

    fun getLoginResponse(): LoginResponse?{
        return mLoginResponse
    }
}
