package app.core.sky.settings

import com.selmetix.sky.api.data.AuthData

/** Hears how LoginManagerHelper.autoLogin ended: the processor's auth data, or the code and message. */
interface AutoLoginListener {
    fun onLoginSuccess(data: AuthData?)

    fun onError(code: Int, msg: String?)
}
