package app.core.sky.login.kickout

/** Some seconds after login: subscribes the kick-out alert again unless the server confirmed it. */
class KickOutCheckTask(private val alert: KickOutAlert) : Runnable {
    override fun run() {
        if (!alert.isSubscribed()) alert.subscribe(true)
    }
}
