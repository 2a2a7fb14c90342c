/*
 * Sends tagged requests to executors that delegates put into a shared map keyed by tag.
 * registerDelegate must run before execute can find a tag. Both execute overloads return the
 * executor's result, or null when the tag is unknown or the action throws. Each outcome is logged.
 */
package shell.handler

import com.selmetix.log.log1.LogHelper

abstract class ReactHandler {

    open val executorMap: MutableMap<String, IExecutor> = HashMap()

    open fun clear() {
        executorMap.clear()
    }

    open fun execute(tag: String, params: Map<String, String>): Any? {
        try {
            val executor = executorMap[tag]
            val ret = executor?.action(tag, params)
            LogHelper.i("React Handler", "tag is $tag,get executor success = ${executor != null},result is = $ret")
            return ret
        } catch (e: Exception) {
            LogHelper.e(e.stackTraceToString())
        }
        return null
    }

    open fun registerDelegate(delegate: IDelegate) {
        delegate.registerAction(executorMap)
    }

    open fun execute(tag: String): Any? {
        try {
            val executor = executorMap[tag]
            // Does the same lookup as the two-argument execute, but passes a new empty map as the
            // parameters.
            val ret = executor?.action(tag, HashMap())
            LogHelper.i("React Handler", "tag is $tag,get executor = $executor,result is = $ret")
            return ret
        } catch (e: Exception) {
            LogHelper.e(e.stackTraceToString())
        }
        return null
    }
}
