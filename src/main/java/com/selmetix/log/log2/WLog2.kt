package com.selmetix.log.log2

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import app.support.DateFormatter
import java.io.File
import java.util.Date

/**
 * The app's file log: each message goes, on a background thread, to
 * `<log top dir>/<yyyyMMdd>/<type>.log` through LogWriteToFileHelper. Messages below the level
 * given to init are dropped. The crash and log uploaders zip these folders.
 */
object WLog2 {
    enum class LogLevel(val tag: String) {
        DEBUG("D"), INFO("I"), M_INFO("M"), WARN("W"), ERROR("E")
    }

    /** Batch writes per file (flushed every 10 s), or write each message at once. */
    @JvmField
    var ENABLE_OPTIMIZE_LOG = true

    private var minLevel = LogLevel.M_INFO

    private val handler: Handler by lazy {
        val thread = HandlerThread("WLog2")
        thread.start()
        Handler(thread.looper)
    }

    @JvmStatic
    fun init(context: Context, level: LogLevel) {
        minLevel = level
        getLogTopDir(context).mkdirs()
    }

    @JvmStatic
    fun log(context: Context?, level: LogLevel, type: String, msg: String?) {
        if (level.ordinal < minLevel.ordinal || msg == null) {
            return
        }
        LogWriteToFileHelper.writeLogToFile(handler, "$type.log", level, msg, System.currentTimeMillis(), ENABLE_OPTIMIZE_LOG)
    }

    /** Writes at once, without batching, so the line is on disk even if the process dies. */
    @JvmStatic
    fun logNotOptimize(type: String, msg: String) {
        LogWriteToFileHelper.writeLogToFile(handler, "$type.log", LogLevel.M_INFO, msg, System.currentTimeMillis(), false)
    }

    @JvmStatic
    fun getLogTopDir(context: Context): File {
        return File(context.getExternalFilesDir(null) ?: context.filesDir, "wlog2")
    }

    @JvmStatic
    fun getTodayDir(context: Context): File {
        return File(getLogTopDir(context), DateFormatter.getInstance().getFormat("yyyyMMdd").format(Date()))
    }

    /** Writes every batched message now; called before the process exits. */
    @JvmStatic
    fun notifyAppWillExitSync() {
        LogWriteToFileHelper.notifyAppWillExitSync()
    }
}
