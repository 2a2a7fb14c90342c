/*
 * Runs category queries one at a time from a queue of RequestBatch objects. dispatchRequest either
 * merges every pending batch into one or takes the oldest, sets busy, arms a 2000 ms delayed
 * message and sends the uppercased codes to ICategory through a CategoryQueryListener that wraps a
 * BatchCallback. The busy flag is shared with TaskSuccessListener and TaskResetHandler. The first
 * clears it when results arrive and dispatches a merged batch. The second clears it when the
 * delayed message fires and dispatches the oldest single batch.
 */
package app.category

import android.os.Message
import app.bootstrap.WindApp
import category.listener.CategoryListener
import app.util.handler.RunnableQueue
import h.m.s.util.CommonUtil2
import com.blankj.utilcode.util.AppUtils
import com.selmetix.log.log1.LogHelper
import com.selmetix.log.log1.Logger
import com.selmetix.sky.business.category.CategoryBo
import com.selmetix.sky.business.category.ICategory
import net.renvatec.processor.InterfaceFactory
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.HashSet

internal const val TAG = "CategoryHandler"

/**
 * 品种处理器
 *
 */
class CategoryHandler {
    /**
     * Drained by dispatchRequest, from the front when not merging or all at once after a merge,
     * and checked by both completion paths to decide whether to dispatch again.
     */
    val pendingBatches: MutableList<RequestBatch> = ArrayList()
    /**
     * True from dispatch until finishTask or the timeout handler clears it; while it is true,
     * further dispatch calls return without sending anything.
     */
    var busy = false
    val resetListener: RunnableQueue.MessageCallback

    //执行队列中的请求，merge为true时合并全部请求
    fun dispatchRequest(merge: Boolean) {
        if (pendingBatches.isNotEmpty()) {
            if (busy) {
                return
            }
            busy = true //标记为一次批量异步执行

            var batch: RequestBatch? = null
            if (merge) {
                // The merged batch has no single callback and an empty, non-null callbacks list,
                // so BatchCallback takes its fan-out branch.
                batch = RequestBatch(ArrayList(), HashMap(), HashMap(), null, ArrayList())
                try {
                    for (b in pendingBatches) {
                        for (windCode in b.windCodes) {
                            // Duplicates are dropped only by exact string, so "600000.sh" and
                            // "600000.SH" both stay here and collapse later in the uppercased
                            // query set.
                            if (!batch.windCodes.contains(windCode)) {
                                batch.windCodes.add(windCode)
                            }
                        }

                        // A later batch's entry replaces an earlier one with the same key, and the
                        // same holds for expiredCategory below.
                        for ((key, value) in b.existCategory) {
                            batch.existCategory[key] = value
                        }

                        for ((key, value) in b.expiredCategory) {
                            batch.expiredCategory[key] = value
                        }

                        // Only each batch's single callback is carried over; a callbacks list that
                        // an input batch already holds is not copied.
                        val callback = b.callback
                        if (callback != null) {
                            val callbacks = batch.callbacks
                            callbacks?.add(callback)
                        }
                    }
                } catch (exc: Exception) {
                    // If a batch throws mid-merge, whatever was merged so far is still sent, and
                    // pendingBatches is still cleared.
                    exc.printStackTrace()
                    Logger.getInstance().saveThrowableLog(exc)
                }
                pendingBatches.clear()
            } else {
                // The non-merge path takes only the oldest batch; the rest stay queued for the
                // next dispatch.
                batch = pendingBatches.removeAt(0)
            }

            Logger.getInstance().writeLog(TAG, "[info] task request")

            //如果接口2000ms没有返回，恢复可执行状态
            RunnableQueue.callbackRef = WeakReference(resetListener)
            val queue = RunnableQueue.SingletonHolder.INSTANCE
            val message = Message.obtain()
            // taskId lets TaskSuccessListener.finishTask cancel this exact message with
            // removeMessages before it fires.
            message.what = TaskSuccessListener.taskId
            message.obj = RunnableQueue.CallbackEnvelope(RunnableQueue.callbackRef, message.obj)
            queue.handler.sendMessageDelayed(message, 2000L)

            val taskListener = TaskSuccessListener(this)

            //调试模式下一次最多请求100个品种
            val queryCodes = HashSet<String>()
            // Example in debug builds: 150 distinct codes give 100 query codes and 50 error log
            // lines. Release builds send every code.
            if (WindApp.isDebugMode() || AppUtils.isAppDebug()) {
                var windCodeLengthIndex = 0
                for (windCode in batch.windCodes) {
                    if (windCodeLengthIndex++ < 100) {
                        queryCodes.add(windCode.uppercase())
                    } else {
                        val msg =
                            "windCode数量超出上限，禁止请求品种类型！"
                        LogHelper.e(TAG, msg)
                    }
                }
            } else {
                val windCode = batch.windCodes.iterator()
                while (windCode.hasNext()) {
                    queryCodes.add(windCode.next().uppercase())
                }
            }
            //请求品种数据接口
            val onCategoryLoaded: CategoryListener = BatchCallback(batch, taskListener)
            Logger.getInstance().writeLog(
                TAG,
                "[info] requestCategory:" + CommonUtil2.toJsonString(queryCodes)
            )

            val iCategory: ICategory = InterfaceFactory.getInterface(
                ICategory::class.java, CategoryBo::class.java, null
            )
            iCategory.queryCategory(
                queryCodes.toTypedArray(), CategoryQueryListener(
                    CategoryUtils.Holder.INSTANCE,
                    queryCodes,
                    onCategoryLoaded,
                    batch.existCategory,
                    batch.expiredCategory
                )
            )
        } else {
            busy = false
        }



    }

    /**
     * resetListener is a val, so it must be assigned here; passing this gives TaskResetHandler the
     * handler whose busy flag and queue it resets.
     */
    init {
        resetListener = TaskResetHandler(this)
    }
}
