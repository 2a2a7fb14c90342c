package app.exit

/**
 * What EnvironmentInspector found: [isFailed] marks a rooted device, [isFlagged] a hook framework
 * or a foreign frame in the call stack. [message] holds the short key=value pairs, [detailMessage]
 * the device details behind them.
 */
open class SafeResult {
    var isFailed = false
    var isFlagged = false
    val message = StringBuilder()
    val detailMessage = StringBuilder()

    val isUnSafeEnv: Boolean
        get() = isFailed || isFlagged

    fun addMessage(text: String) {
        message.append(text)
    }

    fun addDetail(text: String) {
        detailMessage.append(text)
    }

    override fun toString(): String = "$message$detailMessage"
}
