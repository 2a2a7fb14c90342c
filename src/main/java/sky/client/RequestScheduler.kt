/*
 * Arms one delayed check at a time on the keep-alive handler and holds the shared list of request
 * records that the check counts. scheduleCheck replaces any armed check with a new id and
 * timestamp; PendingCheck runs RequestCountCheck after 3000 ms and then disarms itself.
 */
package sky.client

import java.util.Vector

internal class RequestScheduler(val keepLive: KeepAliveManager) {

    @JvmField
    val pendingCheck: PendingCheck
    @JvmField
    val requests: MutableList<RequestRecord>

    init {
        this.requests = Vector()
        this.pendingCheck = PendingCheck()
    }

    fun scheduleCheck(id: Int) {
        // A repeat call for the id already armed keeps the original timer and timestamp.
        if (pendingCheck.active && pendingCheck.requestId == id) {
            return
        }
        pendingCheck.cancel()
        pendingCheck.requestId = id
        pendingCheck.active = true
        pendingCheck.requestTime = System.currentTimeMillis()
        keepLive.getHandler().postDelayed(pendingCheck, pendingCheck.startTime)
    }

    internal inner class PendingCheck : Runnable {
        var requestId: Int = 0
        var requestTime: Long
        var active: Boolean
        var startTime: Long
        private val task: RequestCountCheck

        init {
            requestTime = 0L
            active = false
            startTime = 3000L
            task = RequestCountCheck(this, this@RequestScheduler)
        }

        /**
         * Always clears requestTime, but removes the posted callback and resets requestId only
         * while armed.
         */
        fun cancel() {
            requestTime = 0
            if (active) {
                keepLive.getHandler().removeCallbacks(this)
                requestId = 0
            }
            active = false
        }

        override fun run() {
            task.run()
            cancel()
        }
    }

    /**
     * Two records with the same requestId are equal regardless of requestTime.
     */
    internal class RequestRecord(val requestId: Int, val requestTime: Long) {
        override fun equals(other: Any?): Boolean {
            return if (other is RequestRecord) {
                requestId == other.requestId
            } else {
                super.equals(other)
            }
        }

        override fun hashCode(): Int {
            return requestId * 31 + requestTime.hashCode()
        }
    }
}
