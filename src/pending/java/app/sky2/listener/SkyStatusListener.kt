package app.sky2.listener

import app.sky2.status.NetStatusDispatcher
import app.sky2.status.NetStatusListener

/**
 * What the Sky login helper tells the app: the connection callbacks of NetStatusListener plus a
 * changed session and a login that failed or ran out (true when the listener handled it).
 */
interface SkyStatusListener : NetStatusListener {
    fun onSessionChanged(sessionId: String)

    fun onLoginRequired(errorCode: Int, source: Int): Boolean

    override fun onCosmosStatusChange(status: Int, msg: String?) {
        NetStatusDispatcher.onCosmosStatusChange(this, status, msg)
    }
}
