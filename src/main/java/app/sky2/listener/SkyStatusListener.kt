package app.sky2.listener

import app.sky2.status.NetStatusListener

/**
 * A Sky status listener that also hears of a changed session and of a login the server requires
 * again (it answers whether it handled it).
 */
interface SkyStatusListener : NetStatusListener {
    fun onSessionChanged(sessionId: String)

    fun onLoginRequired(errorCode: Int, source: Int): Boolean
}
