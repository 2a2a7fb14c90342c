/*
 * Stress helpers that push about ten thousand log lines through Logger, either from four
 * concurrent runners on DomainLoop's cached executor or from a single loop with
 * WLog2.ENABLE_OPTIMIZE_LOG switched on or off.
 */
package com.selmetix.log.log2

import app.support.DomainLoop

import com.selmetix.log.log1.Logger

import java.util.concurrent.atomic.AtomicInteger

import kotlin.random.Random

object WLog2TestCase {
    fun test() {
        test1()

        test2()
    }

    fun test1() {
        val index = AtomicInteger(0)
        val runnable = object : Runnable {
            override fun run() {
                Logger.getInstance().writeLog("test", "测试 index=${index.getAndIncrement()}")
                try {
                    // Pauses 0, 20, 40, 60 or 80 ms, since nextLong(5) yields 0 to 4.
                    Thread.sleep(Random.nextLong(5L) * 20)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                // Each runner resubmits itself while the shared index is at most 10000; four
                // runners read it concurrently, so a few writes past index 10000 can occur.
                if (index.get() <= 10000) {
                    DomainLoop.executeOnCached(this)
                }
            }
        }
        for (i in 1..4) {
            DomainLoop.executeOnCached(runnable)
        }
    }


    /**
     * Same pattern as test1, but under the test2 tag with its own counter.
     */
    fun test2() {
        val index = AtomicInteger(0)
        val runnable = object : Runnable {
            override fun run() {
                Logger.getInstance().writeLog("test2", "测试 index=${index.getAndIncrement()}")
                try {
                    Thread.sleep(Random.nextLong(5L) * 20)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

                if (index.get() <= 10000) {
                    DomainLoop.executeOnCached(this)
                }
            }
        }
        for (i in 1..4) {
            DomainLoop.executeOnCached(runnable)
        }
    }

    fun test3() {

    }

    /**
     * Runs the optimized batch first, then the unoptimized one, each writing 10000 lines under the
     * same tag.
     */
    fun test4() {
        test5()

        test6()
    }

    fun test5() {
        // The global flag stays set after this method returns.
        WLog2.ENABLE_OPTIMIZE_LOG = true
        for (i in 0..9999) {
            Logger.getInstance().writeLog("WLogTest5", "测试 index=${i}")
        }
    }

    fun test6() {
        WLog2.ENABLE_OPTIMIZE_LOG = false
        for (i in 0..9999) {
            Logger.getInstance().writeLog("WLogTest5", "测试 index=${i}")
        }
    }
}
