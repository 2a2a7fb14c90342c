package app.core.sky.login.kickout

/** Subscribes the kick-out alert on the session that just logged in. */
class KickOutTask(private val alert: KickOutAlert) : Runnable {
    override fun run() {
        alert.subscribe(false)
    }
}
