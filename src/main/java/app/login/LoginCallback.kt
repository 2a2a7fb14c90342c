package app.login

import com.selmetix.sky.api.data.AuthData

/** Result of one Sky login: the session's auth data, or the login's error code. */
interface LoginCallback {
    fun onSuccess(data: AuthData?)
    fun onError(errorCode: Int)
}
