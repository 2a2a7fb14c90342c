/*
 * Ties a CountdownTimer to a lifecycle. When the observed owner reaches ON_DESTROY, it unregisters
 * itself and cancels the timer; other events are ignored.
 */
package app.util2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Stops a send-code countdown when its page is destroyed. */
class TimerObserver(private val timer: CountdownTimer) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.lifecycle.removeObserver(this)
            timer.cancel()
        }
    }
}
