package com.selmetix.sky.business.faster.cost

/** Time marks (System.nanoTime) of one cell's parse, taken only when enabled; costs between marks. */
class CostTracker(val enabled: Boolean, size: Int) {
    private val marks = LongArray(size)

    fun mark(index: Int) {
        if (enabled) marks[index] = System.nanoTime()
    }

    fun cost(to: Int, from: Int): Long = if (enabled) marks[to] - marks[from] else 0L
}
