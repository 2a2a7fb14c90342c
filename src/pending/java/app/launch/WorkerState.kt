/*
 * Snapshots a worker's level, tag, delay and isAsync flag, plus a started flag.
 */
package app.launch

class WorkerState(val worker: EventChannelBase) {
    val type: Int = worker.getLevel()
    var started: Boolean = false
    val tag: String = worker.getTag()
    val delay: Long = worker.getDelay()
    val mainThread: Boolean = worker.isAsync()

}
