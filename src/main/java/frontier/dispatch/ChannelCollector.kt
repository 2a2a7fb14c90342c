/*
 * Collector whose emit returns at once, discarding every value.
 */
package frontier.dispatch

class ChannelCollector<T> : Collector<T> {

    override suspend fun emit(value: T) {
    }
}
