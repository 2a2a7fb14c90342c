/*
 * Defines the contract for objects that add named executors to a shared map.
 */
package shell.handler

interface IDelegate {
    fun registerAction(map: MutableMap<String, IExecutor>)
}
