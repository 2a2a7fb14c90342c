/*
 * Builds the login request message. It holds account, client and machine fields, and it stamps the
 * command and signing type when the request is made. getBodyBytes sizes a buffer with
 * getBodySizeInner and then fills it through serializeBodyInner, so both methods must cover the
 * same fields. The disk ID comes from DeviceIdentifier, which is read at construction and read
 * again in doMakeRequest.
 */
package com.selmetix.sky.api.protocol.request

import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.api.data.Message
import com.selmetix.sky.api.data.SkyMessage
import base.lib.sky.protocol.stream.PacketStream
import app.device.id.DeviceIdentifier
import java.io.IOException
import java.io.UnsupportedEncodingException

class LoginRequest : SkyMessage() {
    var objectExist: Byte = -1
    var loginName: String? = null
    var passwordMD5: String? = null
    var loginMode: Int = 0
    var ISPType: Int = 0
    var terminalType: String? = null
    var version: String? = null
    /**
     * diskID has no initializer here, so the init block fills it from the device identifier and a
     * fresh instance already carries it.
     */
    var diskID: String?
    var diskSN: String? = null
    var cpuID: String? = null
    var computerName: String? = null
    var osUserName: String? = null
    var otherInfo: String? = null

    init {
        diskID = diskId
    }

    /**
     * The custom getter queries DeviceIdentifier on every access, using the application context
     * from SkyInitApi.context, so that context must be available before any LoginRequest is built.
     */
    private val diskId: String?
        private get() = DeviceIdentifier.loadDeviceId(SkyInitApi.context.applicationContext)

    private fun getBodySizeInner(): Int {
        // 29 is the fixed byte count added to the strings' UTF-8 lengths, and a null string adds
        // nothing. For example, loginName "ab" with every other string null gives 31, and a
        // character such as "é" counts 2 bytes, not 1.
        var size = 29
        try {
            if (loginName != null) {
                size += loginName!!.toByteArray(charset("UTF-8")).size
            }
            if (passwordMD5 != null) {
                size += passwordMD5!!.toByteArray(charset("UTF-8")).size
            }
            if (terminalType != null) {
                size += terminalType!!.toByteArray(charset("UTF-8")).size
            }
            if (version != null) {
                size += version!!.toByteArray(charset("UTF-8")).size
            }
            if (diskID != null) {
                size += diskID!!.toByteArray(charset("UTF-8")).size
            }
            if (diskSN != null) {
                size += diskSN!!.toByteArray(charset("UTF-8")).size
            }
            if (cpuID != null) {
                size += cpuID!!.toByteArray(charset("UTF-8")).size
            }
            if (computerName != null) {
                size += computerName!!.toByteArray(charset("UTF-8")).size
            }
            if (osUserName != null) {
                size += osUserName!!.toByteArray(charset("UTF-8")).size
            }
            if (otherInfo != null) {
                size += otherInfo!!.toByteArray(charset("UTF-8")).size
            }
        } catch (e: UnsupportedEncodingException) {
        }
        return size
    }

    private fun serializeBodyInner(output: ByteArray, offset: Int, size: Int): Boolean {
        val dos = PacketStream(output, offset, size, true)
        try {
            // This write order is the body layout and must match the fields summed in
            // getBodySizeInner, so a field added or moved here must change there too.
            dos.out.write(objectExist.toInt())
            dos.writeString(loginName)
            dos.writeString(passwordMD5)
            dos.writeInt(loginMode)
            dos.writeInt(ISPType)
            dos.writeString(terminalType)
            dos.writeString(version)
            dos.writeString(diskID)
            dos.writeString(diskSN)
            dos.writeString(cpuID)
            dos.writeString(computerName)
            dos.writeString(osUserName)
            dos.writeString(otherInfo)
            dos.flush()
        } catch (e: IOException) {
            // On a write failure the stack trace is printed and false is returned, and the finally
            // block still closes the stream.
            e.printStackTrace()
            return false
        } finally {
            dos.close()
        }
        return true
    }

    override fun doMakeRequest() {
        // Base setup runs first, then the header values are overridden, so header must be non-null
        // after the super call or the !! throws.
        super.doMakeRequest()
        header!!.signDealType = 3
        setCommand(0x3ED0025C)
        // Reloads the disk ID so the value sent is the device identifier at request time,
        // replacing anything a caller assigned.
        diskID = diskId
    }

    override fun getBodyBytes(): ByteArray? {
        // The size is computed twice, once to allocate and once as the writer's limit. Both
        // results agree only if no field changes between the two calls.
        val bytes = ByteArray(getBodySizeInner())
        serializeBodyInner(bytes, 0, getBodySizeInner())
        return bytes
    }

    override fun replicate(): Message {
        val replicate = LoginRequest()
        // copyTo handles the base message state, and the login fields are then copied one by one,
        // so any new field must be added here as well. The diskID loaded by the copy's own init
        // block is overwritten with this instance's value.
        copyTo(replicate)
        replicate.objectExist = objectExist
        replicate.loginName = loginName
        replicate.passwordMD5 = passwordMD5
        replicate.loginMode = loginMode
        replicate.ISPType = ISPType
        replicate.terminalType = terminalType
        replicate.version = version
        replicate.diskID = diskID
        replicate.diskSN = diskSN
        replicate.cpuID = cpuID
        replicate.computerName = computerName
        replicate.osUserName = osUserName
        replicate.otherInfo = otherInfo
        return replicate
    }
}
