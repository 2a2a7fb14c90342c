/*
 * Wraps a PageInfo, copying its scheduling fields, and adds a mutable started flag.
 */
package app.launch

class WorkerState(val worker: PageInfo) {
    val type: Int = worker.pageId
    var started: Boolean = false
    val tag: String = worker.tag
    val delay: Long = worker.timestamp
    val mainThread: Boolean = worker.isVisible

}
