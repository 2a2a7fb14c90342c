/*
 * Bundles a counter with a lock and its condition so callers can wait per level.
 */
package app.launch

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock

class InitWaiter {

    val pendingCount = AtomicInteger()
    val lock = ReentrantLock();
    val initCondition = lock.newCondition();
}
