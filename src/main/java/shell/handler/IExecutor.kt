/*
 * Defines the contract for a handler that is called with a command name and string parameters.
 */
package shell.handler

interface IExecutor {
    fun action(command: String, params: Map<String, String>): Any
}
