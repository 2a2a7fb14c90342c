package app.core.sky.data.startup

import java.util.UUID

/**
 * Runs once when the data platform is first used, on the domain loop: makes the first random
 * UUID there, so seeding its secure random (slow on a device) does not fall on the first
 * request's thread; every request and reply model takes a UUID traceId.
 */
object StartupTask : Runnable {
    override fun run() {
        UUID.randomUUID()
    }
}
