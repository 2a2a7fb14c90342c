/*
 * Forwards its wrapped task to DomainLoop's CPU executor when run.
 */
package app.launch

import app.support.DomainLoop

class BackgroundTask(val task: Runnable) : Runnable {
    override fun run() {
        DomainLoop.executeOnCpu (task)
    }

}
