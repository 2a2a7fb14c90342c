/*
 * Runnable that, when run, adds its wrapped task to queue instead of running it.
 */
package frontier.dispatch

class DispatchTask(
    val queue: TaskQueue,
    val task: Runnable
) : Runnable {

    override fun run() {
        queue.enqueue(task)
    }
}
