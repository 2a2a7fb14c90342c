/*
 * Holds one process-wide mutable list of registered touch listeners.
 */
package app.launch

object TouchListeners {

    @JvmField
    val listeners : MutableList<TouchListener> = mutableListOf()

}
