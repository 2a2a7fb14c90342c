/*
 * Writes log lines to per-day files under WLog2's log directory, either appending each line at
 * once or batching lines per file name and flushing them after a delay. writeLogToFile posts work
 * to the given Handler, which builds a formatted AppendLogItem and either writes it directly or
 * links it into a chain held in tasksMap. The delayed callback, or notifyAppWillExitSync, removes
 * a chain, flattens it and writes it as one block under a header line. totalMs and logCount
 * accumulate timing that performanceStatistics reports and resets.
 */
package com.selmetix.log.log2

import android.os.Environment
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils

import app.global.AppGlobals
import app.support.DateFormatter

import com.selmetix.log.log1.LogHelper

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

object LogWriteToFileHelper {
    /**
     * Pending chains keyed by save file name; every access is wrapped in synchronized(tasksMap)
     * because notifyAppWillExitSync drains it from whatever thread calls it.
     */
    private val tasksMap = HashMap<String, AppendTask>()
    //分析写入性能开销
    var totalMs = 0L
    /**
     * Counts calls handled by writeLogToFile; performanceStatistics resets it together with
     * totalMs once it exceeds 2000.
     */
    var logCount = 0

    /**
     * 往文件尾部追加字符串
     */
    private fun appendText2File(dir: File?, logFileName: String?, logMessage: String?) {
        // The early return for missing arguments skips the time accumulation at the end, while
        // caught exceptions still have their time counted.
        val startTime = SystemClock.elapsedRealtime()
        try {
            val state = Environment.getExternalStorageState()
            // When external storage is not mounted, nothing is written and no error is raised.
            if (state == Environment.MEDIA_MOUNTED) {
                if (dir == null || TextUtils.isEmpty(logFileName) || TextUtils.isEmpty(logMessage)) {
                    return
                }
                val targetFile = File(dir, logFileName)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                if (!targetFile.exists()) {
                    targetFile.createNewFile()
                }
                // Opened in append mode, and use closes the writer even if write throws.
                val osw = OutputStreamWriter(FileOutputStream(targetFile, true))
                osw.use { it.write(logMessage) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        totalMs += SystemClock.elapsedRealtime() - startTime
    }

    private fun getLogItem(saveFileName: String, thisLevel: WLog2.LogLevel, logMessage: String, currentTimeMillis: Long): AppendLogItem {
        val date = Date(currentTimeMillis)
        // The folder name comes from the yyyyMMdd pattern of the item's own timestamp, not from
        // the time it is written.
        val logFolder = DateFormatter.getInstance().getFormat("yyyyMMdd").format(date)
        val dir = File(WLog2.getLogTopDir(AppGlobals.context!!.applicationContext), logFolder)
        val timeText = DateFormatter.getInstance().getFormat("[HH:mm:ss.SSS]").format(date)
        // For a level whose tag is D, logged at 13:05:02.123 with message hi, this gives "D
        // [13:05:02.123] # hi " followed by a newline.
        val appendString = String.format("%s %s # %s \n", thisLevel.tag, timeText, logMessage)
        return AppendLogItem(dir, saveFileName, appendString)
    }


    private fun performanceStatistics() {
        // Fires on the 2001st counted log; in the batched path the check only runs when a flush
        // runs, so the count may be well past 2001 by then.
        if (logCount > 2000) {
            val temp = totalMs
            totalMs = 0
            logCount = 0
            LogHelper.d("${if (WLog2.ENABLE_OPTIMIZE_LOG) "优化" else "未优化"},写入2000条数据, IO 总耗时：$temp")
        }
    }

    /**
     * 缓冲队列，定时器到时间，一次性写入文件
     */
    private fun postLogMessage(handler: Handler, key: String, delayTime: Long, item: AppendLogItem) {
        val appendTask = synchronized(tasksMap) {
            tasksMap[key]
        }
        // The first item for a key starts a chain and schedules one flush delayTime later; items
        // arriving within that window are only linked onto it.
        if (appendTask == null) {
            val newTask = AppendTask(key, Node(item, null))
            synchronized(tasksMap) {
                tasksMap[key] = newTask
            }
            handler.postDelayed({
                // Removing the task under the lock means later items for this key start a new
                // chain and a new delayed flush.
                val task = synchronized(tasksMap) {
                    tasksMap.remove(key)
                }
                task?.apply { sumAppendTaskToLog(task) }
                performanceStatistics()
            }, delayTime)
        } else {
            val linked = synchronized(tasksMap) {
                // If the chain was flushed or replaced since the lookup, linking to it would lose
                // the item, so this reports failure and the item is retried as a new chain.
                if (tasksMap[key] !== appendTask) {
                    return@synchronized false
                }
                var node = appendTask.node
                // Walks to the tail each time, so appending costs time linear in the chain length.
                while (node.next != null) {
                    node = node.next!!
                }
                appendTask.childCount++
                node.next = Node(item, null)
                true
            }
            if (!linked) {
                postLogMessage(handler, key, delayTime, item)
            }
        }
    }

    /**
     * All items go out in one append, headed by the line count and flush time; directory and file
     * name come from the last item, so a batch spanning midnight lands in the later day's folder.
     */
    private fun saveCacheLog(list: ArrayList<AppendLogItem>) {
        if (list.size <= 0) {
            return
        }
        val builder = StringBuilder()
        val text = DateFormatter.getInstance().getFormat("[HH:mm:ss.SSS]").format(Date())
        val head = "[记录节点] 日志行数=${list.size} 时间=$text"
        builder.append(head).append('\n')
        var item: AppendLogItem? = null
        list.forEach {
            item = it
            builder.append(it.appendString)

        }
        item?.apply {
            val content = builder.toString()
            appendText2File(dir, fileName, content)
        }
    }

    private fun sumAppendTaskToLog(appendTask: AppendTask) {
        val list = ArrayList<AppendLogItem>()
        totalNodes(list, appendTask)
        saveCacheLog(list)
    }


    private fun totalNodes(list: ArrayList<AppendLogItem>, appendTask: AppendTask) {
        var node = appendTask.node
        // The head is always collected, then further nodes until the count reaches childCount or
        // the chain ends; childCount 3 over a five-node chain yields three items.
        list.add(appendTask.node.item)
        var end = 1
        while (node.next != null) {
            end++
            node = node.next!!
            list.add(node.item)
            if (end >= appendTask.childCount) {
                break
            }
        }
    }

    /**
     * 通知APP将要退出了，立即同步保存log
     */
    fun notifyAppWillExitSync() {
        // Takes every pending chain out under the lock and writes them on the calling thread, so
        // their scheduled callbacks find nothing to remove and skip writing.
        val list = synchronized(tasksMap) {
            val tasks = ArrayList(tasksMap.values)
            tasksMap.clear()
            return@synchronized tasks
        }
        list.forEach {
            sumAppendTaskToLog(it)
        }
    }

    /**
     * @param handler 外部提供
     * @param optimize 此参数用来对比分析性能，open进行IO优化
     */
    fun writeLogToFile(
            handler: Handler, //外部提供
            saveFileName: String,
            thisLevel: WLog2.LogLevel,
            logMessage: String,
            currentTimeMillis: Long,
            optimize: Boolean) {

        // Everything after this, including the delayed flushes, runs on the handler's thread, so
        // logCount and totalMs are updated from one thread as long as callers pass the same
        // handler.
        handler.post {
            logCount++
            val item = getLogItem(saveFileName, thisLevel, logMessage, currentTimeMillis)
            if (optimize) {
                // Items are grouped by saveFileName and flushed 10 seconds after the first one of
                // a group arrives.
                postLogMessage(handler, saveFileName, 10000L, item)
            } else {
                appendText2File(item.dir, saveFileName, item.appendString)
                performanceStatistics()
            }
        }
    }
}
