package task.runners

import app.player.FloatingPlayerManager

/**
 * Shows the floating player over the app (the overlay permission is already granted).
 */
object OpenFloatPlayerRunnable : Runnable {
    override fun run() {
        FloatingPlayerManager.getInstance().attachView()
    }
}
