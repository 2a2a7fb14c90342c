/*
 * Collects user-action records into a queue, persists it through UserActionCache and sends it to
 * the server in batches of at least ten. enqueueActions appends to the cached queue and moves a
 * batch to sendingBatch when flushReady allows. sendBatch encodes that batch and posts it through
 * SkyProcessor. The RequestListener callbacks then set flushReady again and either drop the batch,
 * requeue it or save the queue. addAction routes single actions through a single-thread executor.
 */
package com.selmetix.eagle.useraction

import app.bootstrap.WindApp
import app.cache.useraction.UserActionCache
import app.sky2.ValueHolder
import app.sky2.callback.RequestListener
import app.sky2.request.ClientRequestData
import app.sky2.request.RequestError
import app.support.DateFormatter
import app.support.DomainLoop
import app.support.PreferenceStore
import app.support.ValueParser
import app.useraction.task.LogExceptionHandler
import app.useraction.task.SingleActionTask
import com.selmetix.eagle.useraction.SkyUserAction.ParamItem
import com.selmetix.eagle.useraction.SkyUserAction.UserActionData
import com.selmetix.log.log1.LogHelper
import com.selmetix.log.log1.Logger
import com.selmetix.sky.SkyProcessor
import crash.report.ExportLogTask
import crash.report.LogUploader
import java.io.IOException
import java.util.Objects
import java.util.Vector
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicLong
import sky.client.RateLimiter
import base.lib.sky.protocol.stream.PacketStream

/**
 * 功能点统计使用
 * */
open class UserAction private constructor() : RequestListener {
    /**
     * Pending actions not yet sent. It is replaced from the cache on every enqueueActions call and
     * must not be read before the first call.
     */
    lateinit var actionQueue: Vector<UserActionData?>
    /**
     * False while a batch is in flight. It blocks a new batch unless the queue reaches 30.
     */
    var flushReady = true
    lateinit var sendingBatch: Vector<UserActionData?>

    /**
     * The factory is itself the thread counter: AtomicLong supplies getAndIncrement, so names run
     * prefix0, prefix1 and so on.
     */
    class CustomThreadFactory(
        private val namePrefix: String,
        private val priority: Int,
        private val isDaemon: Boolean
    ) : AtomicLong(),
        ThreadFactory {
        constructor(namePrefix: String, prio: Int) : this(namePrefix, prio, false) {

        }

        // AtomicLong maps to Kotlin's Number, so these conversions must be overridden. They
        // truncate the counter value.
        override fun toByte(): Byte = toLong().toByte()

        override fun toShort(): Short = toLong().toShort()

        override fun newThread(runnable: Runnable): Thread {
            val name = namePrefix + getAndIncrement()
            val thread: Thread = object : Thread(runnable, name) {
                // Any throwable from the task is logged and swallowed here, so the
                // uncaught-exception handler set below only sees errors outside the task body.
                override fun run() {
                    try {
                        super.run()
                    } catch (e: Throwable) {
                        LogHelper.e("ThreadFactory", "Request threw uncaught throwable", e)
                    }
                }

            }
            thread.isDaemon = isDaemon
            thread.uncaughtExceptionHandler = LogExceptionHandler.instance
            thread.priority = priority
            return thread;
        }

        companion object {
            const val ID: Int = 0
            /**
             * Required because AtomicLong is Serializable.
             */
            private const val serialVersionUID = -9209200509960368598L
        }
    }

    override fun onTimeout(reqId: Int, sn: Int) {
        // The timed-out batch goes back into the pending queue and is saved. sendingBatch itself
        // is not cleared here.
        flushReady = true
        actionQueue.addAll(sendingBatch)
        UserActionCache.saveUserActionCache(actionQueue)
    }


    override fun onError(error: RequestError?) {
        // Unlike a timeout, the in-flight batch is cleared and not requeued, so only actions still
        // in the pending queue are kept.
        UserActionCache.saveUserActionCache(actionQueue)
        flushReady = true
        sendingBatch.clear()
    }

    /**
     * The server took the batch: the next one may be sent.
     */
    override fun onResult(result: Any?) {
        flushReady = true
        sendingBatch.clear()
    }

    fun buildActionData(actionId: String?, params: Array<ParamItem?>?): UserActionData {
        val actionData = UserActionData()
        actionData.Action = actionId
        //当前日期
        var dateTime = DateFormatter.getInstance().formatNow("yyyy-MM-dd")
        // 当前时分秒
        var NowTime = DateFormatter.getInstance().formatNow("HHmmss")
        // Builds a 12-digit YYMMDDHHmmss number from the two-digit year, the month, the day and
        // the time. It falls back to 0 when parsing fails.
        actionData.ActionTime =
            ValueParser.parseLongOr((dateTime.substring(2, 4) + dateTime.substring(5, 7) + dateTime.substring(8, 10) + NowTime), 0L)
        Objects.requireNonNull(WindApp.getInstance())
        actionData.TerminalType = "204"
        // One slot is always kept for the os entry at the end. For example, two params give an
        // array of 3 with os at index 2, while a null or empty array gives an array of 1 holding
        // only os.
        val paramsAndOs = arrayOfNulls<ParamItem>(if (params == null) 1 else params.size + 1)
        if (params != null && params.size > 0) {
            System.arraycopy(params, 0, paramsAndOs, 0, paramsAndOs.size - 1)
            paramsAndOs[paramsAndOs.size - 1] = ParamItem("os", "android")
        } else {
            paramsAndOs[0] = ParamItem("os", "android")
        }
        actionData.Params = paramsAndOs
        return actionData
    }

    //send user action to server
    fun enqueueActions(actions: List<UserActionData>) {
        for (action in actions) {
            // A breach of the 3-per-second rate is only logged. Only the 5-per-second case goes on
            // to the daily notice below, and every other action skips it.
            if (RateLimiter.checkRate(action.Action, 3, 1000L)) {
                Logger.getInstance().writeLog("useraction", "每秒功能点" + action.Action + "记录，超过3次");
            }
            if (RateLimiter.checkRate(action.Action, 5, 1000L)) {
                Logger.getInstance().writeLog("useraction", "每秒功能点" + action.Action + "记录，超过5次");
            } else {
                continue
            }
            val spName = "_EagleBusiness_tag_useraction_" + SkyProcessor.getInstance().userId
            val lastRecordTime = PreferenceStore.getInstance().getLong(spName, 0L)
            // The notice is limited to once per 24 hours (86,400,000 ms) per user id, keyed by the
            // preference name above. A stored 0 means it was never sent.
            var needSend = lastRecordTime == 0L || System.currentTimeMillis() - lastRecordTime > 24 * 60 * 60 * 1000
            if (!needSend) {
                continue
            }
            PreferenceStore.getInstance().putLong(
                spName, System.currentTimeMillis()
            )
            DomainLoop.executeOnCpu(ExportLogTask("useraction", "功能点超限通知", LogUploader))

        }
        try {
            val cached = UserActionCache.loadUserActionCache()
            actionQueue = cached ?: Vector()
            actionQueue.addAll(actions)
            // Offline, the merged queue is only saved, and flushReady is set so the next connected
            // call may send.
            if (!SkyProcessor.getInstance().ensureConnected()) {
                UserActionCache.saveUserActionCache(actionQueue)
                flushReady = true
                return
            }
            // Reaching 30 forces a send even while a batch is still in flight, which replaces the
            // sendingBatch reference.
            if (actionQueue.size >= 30) {
                flushReady = true
            }
            // For example, 8 cached actions plus 3 new ones make 11. With no batch pending, all 11
            // are cloned, sent, and the queue is cleared.
            if (actionQueue.size >= 10 && flushReady) {
                //发消息
                sendingBatch = actionQueue.clone() as Vector<UserActionData?>
                flushReady = false
                actionQueue.clear()
                sendBatch(sendingBatch)
            }
            //将缓存数据存储本地
            UserActionCache.saveUserActionCache(actionQueue)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    @Deprecated("")
    @Synchronized
    open fun addAction(actionId: String?, vararg params: ParamItem?) {
        // The single-thread executor runs these tasks one at a time, in the order they were
        // submitted.
        executor.execute(SingleActionTask(this, actionId, params))
    }

    open fun sendBatch(actions: Vector<UserActionData?>?): Int {
        var ret = -1
        if (actions != null && actions.size > 0 && actions.size > 0) {
            /*
            记录说明

            short              记录数量
             记录体
            byte                                         固定写入 0xff
            Long                                        动作时间，精确到秒  YYMMDDHHMMSS
            String             动作名称Code      ACTION_NAME
            String              终端类型（204）  TERMINAL_TYPE，204
            short             参数条数，没有参数时为 0
            具体参数（跳过为空的参数）
            byte                                          固定写入 0xff
            String                                      参数名称   PARAME_NAME
            String                                      参数值          PARAME_VALUE
          */
            val writer = PacketStream()
            try {
                writer.writeShort(actions.size)
                for (action in actions) {
                    val actionData = action!!
                    // Writes the low byte of -1, which is the 0xff record marker.
                    writer.out.write(-1)
                    writer.writeLong(actionData.ActionTime)
                    writer.writeString(actionData.Action)
                    writer.writeString(actionData.TerminalType)
                    val items = actionData.Params
                    if (items != null && items.size != 0) {
                        // Only non-null params are counted, so the count matches the entries
                        // written below.
                        writer.writeShort(items.count { it != null })
                        for (index in items.indices) {
                            val item = items[index]
                            if (item != null) {
                                writer.out.write(-1)
                                writer.writeString(item.ParamName)
                                writer.writeString(item.ParamValue)
                            }
                        }
                        // Skips the zero count, which is written only for actions with no params.
                        continue
                    }
                    writer.writeShort(0)
                }
            } catch (e: IOException) {
                // After an I/O error the bytes written so far are still sent below.
                e.printStackTrace()
            }
            val sky2UserAction = SkyUserAction(this)
            val holderMessage = ClientRequestData()
            holderMessage.appClass = 1010
            holderMessage.commandId = 850
            var remoteActionList = ""
            for (userAction in actions) {
                // Builds a slash-separated list of action names, used only for the request log
                // holder.
                remoteActionList = remoteActionList + userAction?.Action + "/"
            }
            holderMessage.body = writer.toByteArray()
            holderMessage.bodysize = holderMessage.body.size
            // Responses go to a SkyUserAction built around this instance.
            holderMessage.receive = sky2UserAction
            val skyLog = ValueHolder()
            skyLog.value = "ACTION：$remoteActionList"
            holderMessage.skylog = skyLog
            ret = SkyProcessor.getInstance().postMessage(holderMessage, false, 0, 10000)
        }
        // Returns -1 when there is nothing to send, otherwise whatever postMessage returns.
        return ret
    }

    /**
     * The holder gives one shared instance, since the constructor is private.
     */
    object InstanceHolder {
        @JvmField
        val INSTANCE: UserAction = UserAction()
    }

    companion object {
        @JvmField
        val executor: ExecutorService =
            Executors.newSingleThreadScheduledExecutor(CustomThreadFactory("UserAction", Thread.NORM_PRIORITY))
    }
}
