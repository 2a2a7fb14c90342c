/*
 * Overrides y's o so each dispatched block is routed into its own TaskQueue. When
 * dispatcher.s(EmptyCoroutineContext) is true, the enqueue itself is sent to that dispatcher as a
 * DispatchTask; otherwise block is enqueued at once.
 */
package frontier.dispatch

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.JvmField
import m.a.j0
import m.a.y

class QueueDispatcher : y() {

    @JvmField
    val queue = TaskQueue()

    override fun o(context: CoroutineContext, block: Runnable) {
        val queue = this.queue
        j0.a_4
        val dispatcher = m.a.c2.n_2.b.t()
        if (dispatcher.s(EmptyCoroutineContext)) {
            dispatcher.o(
                EmptyCoroutineContext,
                DispatchTask(queue, block)
            )
        } else {
            queue.enqueue(block)
        }
    }
}
