package com.selmetix.log.activelog

/**
 * How one active log (a timed trace under a key) is kept: the file it is saved to, how much of
 * the shared caches it takes in, and the shortest duration worth saving. start() mounts it in
 * ActiveLogger's map; disable() drops what it collects from then on.
 */
class ActiveLoggerConfig(val key: String, private val activeMap: MutableMap<String, PrintItem>) {
    var disable = false
        private set
    var fileName = "ActiveLog"
        private set
    /** 0: only the trace's own values; 1 or more: also every registered cache's entries for the key. */
    var logLevel = 0
        private set
    var pageChanged = false
        private set
    /** A trace that ends sooner than this many milliseconds is not saved; 0 saves every trace. */
    var checkLastTime = 0L
        private set

    fun setSaveFileName(name: String): ActiveLoggerConfig {
        fileName = name
        return this
    }

    fun enablePageChangedCache(): ActiveLoggerConfig {
        pageChanged = true
        return this
    }

    fun setLevel(level: Int): ActiveLoggerConfig {
        logLevel = level
        return this
    }

    fun setCheckLastTime(millis: Long): ActiveLoggerConfig {
        checkLastTime = millis
        return this
    }

    /** Mounts the trace under its key (replacing one already there) and records the first values. */
    @JvmOverloads
    fun start(method: String = "start", vararg values: String): ActiveLoggerConfig {
        val startTime = System.currentTimeMillis()
        app.support.DomainLoop.runOnLoop {
            val item = PrintItem(this, startTime)
            item.addValues(method, startTime, *values)
            activeMap[key] = item
        }
        return this
    }

    fun disable() {
        disable = true
    }
}
