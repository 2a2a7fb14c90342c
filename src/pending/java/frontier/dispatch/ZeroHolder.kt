/*
 * ItemHolder subclass that adds only a compile-time constant ZERO equal to 0.
 */
package frontier.dispatch

class ZeroHolder<T> : ItemHolder<T>() {

    companion object {

        const val ZERO = 0
    }
}
