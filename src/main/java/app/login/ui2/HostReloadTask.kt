/*
 * Runnable that makes the host repeat its login initialisation.
 */
package app.login.ui2

class HostReloadTask(private val owner: LoginTopBar) : Runnable {
    override fun run() {
        owner.host.onLoginInit()
    }
}
