package app.auth

import sky.client.SkyClient

/** What LoginManager is built with (SkyProcessor): told of session state, readiness, idling and errors. */
interface LoginListener {
    fun onSessionStateChanged(session: SkyClient?, status: Int)

    fun onSessionReady(session: SkyClient)

    fun onIdle()

    fun onError(errorCode: Int, retryCount: Int)
}
