package app.login

import app.login.meta.LegacyLoginMeta
import app.login.meta.LoginMetaBase
import app.login.meta.PhoneLoginMeta
import com.alibaba.fastjson.JSON
import com.selmetix.sky.api.data.AuthData
import com.selmetix.sky.api.protocol.request.AlgorithmNegoRequest
import com.selmetix.sky.api.protocol.request.LoginRequest
import com.selmetix.sky.api.protocol.request.SkyLoginRequest
import com.selmetix.sky.api.protocol.response.AlgorithmNegoResponse
import com.selmetix.sky.api.protocol.response.LoginResponse
import com.selmetix.sky.api.protocol.response.SkyLoginResponse
import com.selmetix.sky.utils.DesUtils
import sky.client.SkyClient

/**
 * One Sky login on a client at its serverBlock: connect, negotiate the DES key, then an account
 * login (1005/604) for a phone or legacy meta, which gives the session id and auth data, and the
 * session login that binds the connection. A plain meta logs in with the client's cached
 * clientId. Returns 0 on success, -1 when the site gave no answer (the callers try the next
 * site), or the server's non-zero code.
 */
class LoginWrapper {

    fun login(client: SkyClient, meta: LoginMetaBase): Int {
        if (client.connect() != 0) return -1
        val nego = client.sendRequestSync(AlgorithmNegoRequest(), TIMEOUT, false) ?: return -1
        val negoResponse = AlgorithmNegoResponse()
        if (!negoResponse.unSerialize(nego.serializedData, nego.length)) return -1
        client.desUtils = DesUtils(negoResponse.getKey(negoResponse.encode.toInt() shr 1))
        client.cipherType = negoResponse.encode

        val loginName: String
        val password: String
        when (meta) {
            is PhoneLoginMeta -> {
                loginName = meta.phone
                password = meta.password.ifEmpty { meta.verifyCode }
            }
            is LegacyLoginMeta -> {
                loginName = meta.visaNumber
                password = meta.visaName
            }
            else -> return sessionLogin(client)
        }
        val request = LoginRequest()
        request.loginName = loginName
        request.passwordMD5 = password
        val reply = client.sendRequestSync(request, TIMEOUT, true) ?: return -1
        val response = LoginResponse()
        if (!response.unSerialize(reply.serializedData, reply.length)) return -1
        meta.message = response.message ?: ""
        // A login that asks for the new-device check (100008) carries the account's auth data too (its phone, request token).
        if (response.retCode != 0 && response.retCode != 100008) return response.retCode
        val authData = JSON.parseObject(response.authData, AuthData::class.java)
        client.authData = authData
        if (response.retCode != 0) return response.retCode
        client.clientId = authData.sessionId
        return sessionLogin(client)
    }

    private fun sessionLogin(client: SkyClient): Int {
        val request = SkyLoginRequest()
        request.setSession(client.clientId)
        val reply = client.sendRequestSync(request, TIMEOUT, true) ?: return -1
        val response = SkyLoginResponse()
        if (!response.unSerialize(reply.serializedData, reply.length)) return -1
        if (response.retCode == 0) {
            // The session is logged in: isReady lets requests go out on it (IWindSky marks its own the same way).
            client.running = true
            client.sourceUserId = response.userId
            client.socketHandle = response.socketHandle
        }
        return response.retCode
    }

    companion object {
        const val TIMEOUT = 10000L
    }
}
