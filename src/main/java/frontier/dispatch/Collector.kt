/*
 * Receiver of values, each delivered through one suspending emit call.
 */
package frontier.dispatch

interface Collector<T> {

    suspend fun emit(value: T)
}
