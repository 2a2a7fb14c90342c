/*
 * Dispatches startup workers held in a tag-keyed map, either one at a time or in batches by type
 * as the startup level rises. initToLevel picks the types allowed for a level, and stopWorkers
 * schedules the matching workers and removes them from the map. For levels 0 and 1, the caller
 * then waits briefly on that level's waiter while work is still pending.
 */
package app.launch

import app.support.DomainLoop
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.log.log1.Logger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * 启动任务调度器
 *
 */
object AppLauncher {

    val workerStates = ConcurrentHashMap<String, WorkerState>()



    /**
     * Only levels 0 and 1 have waiters; initToLevel looks up no other level.
     */
    val levelWaiters = hashMapOf<Int, InitWaiter>(0 to InitWaiter(), 1 to InitWaiter())

    private val currentLevel = AtomicInteger(0)

    /**
     * Highest level accepted so far; starting at -1 lets the first call with any non-negative
     * level proceed.
     */
    var currentLevelInt = -1

    /**
     * 执行指定启动项目
     */
    fun runWorker(worker: WorkerState) {
        // Unlike stopWorkers, this leaves the worker in workerStates, so a later batch may
        // dispatch it again; the started flag checked in LazyInitRunnable limits refresh to one
        // run.
        val lazyTask = LazyInitRunnable(worker)
        if (worker.mainThread) {
            val delay = worker.delay
            if (delay == 0L) {
                DomainLoop.executeOnCpu(lazyTask)
            } else {
                ThreadUtils.runOnUiThreadDelayed(BackgroundTask(lazyTask), delay)
            }
        } else {
            ThreadUtils.runOnUiThread(lazyTask)
        }
    }

    /**
     * 初始化到指定等级
     */
    fun stopWorkers(ready: List<Int>, destroy: List<Int>) {
        // Tags are collected and removed after the loop, so each dispatched or destroyed worker
        // leaves the map and is not dispatched again by a later level.
        val keys = ArrayList<String>()
        for (value in workerStates.values) {
            val type: Int = value.type
            if (ready.contains(type)) {
                keys.add(value.tag)
                val lazyTask = LazyInitRunnable(value)
                if (value.mainThread) {
                    val delay = value.delay
                    if (delay == 0L) {
                        DomainLoop.executeOnCpu(lazyTask)
                    } else {
                        ThreadUtils.runOnUiThreadDelayed(BackgroundTask(lazyTask), delay)
                    }
                } else {
                    ThreadUtils.runOnUiThread(lazyTask)
                }
            }
            if (destroy.contains(type)) {
                keys.add(value.tag)
            }
        }

        for (tag in keys) {
            workerStates.remove(tag)
        }
    }

    fun initToLevel(level: Int) {
        // Level 4 skips the level check and does not update currentLevelInt, dispatching types 0,
        // 1 and 4 with no waiting.
        if (level == 4) {
            Logger.getInstance().writeLog("appLauncher"," 执行初始化 level=" + level)
            stopWorkers(mutableListOf(0, 1, 4), mutableListOf<Int>())
        } else if(level >= currentLevelInt) {
            currentLevelInt = level
            Logger.getInstance().writeLog("appLauncher"," 执行初始化 level=" + level)
            // Every configured level at or below the requested one; for example, level 1 with
            // levels 0, 1, 2 gives 0 and 1.
            val ready =  ArrayList<Int>().apply { for (item in LevelArray.levels) { if (item <= level) { add(item) } } }
            stopWorkers(ready, mutableListOf<Int>())
            if (level == 0 || level == 1) {
                val pair = levelWaiters[level]
                pair?.let {
                    pair.lock.lock()
                    pair.apply {
                        if ( pendingCount.get() > 0) {

                            Logger.getInstance().writeLog("appLauncher"," waitInitSdkForMainThread $level start wait")
                            try {
                                // Waits once for at most 1000 ms, returning earlier if signalled,
                                // and does not recheck pendingCount afterwards.
                                initCondition.await(TimeUnit.SECONDS.toMillis(1), TimeUnit.MILLISECONDS)
                            }catch (e: InterruptedException) {
                                e.printStackTrace()
                            }finally {
                                Logger.getInstance().writeLog("appLauncher"," waitInitSdkForMainThread $level end wait")
                            }
                        }
                    }
                    pair.lock.unlock()
                }
            }
        }


    }

}
