package com.selmetix.init.jump.interceptor

import android.content.Context
import android.os.SystemClock
import app.jump.interceptor.JumpPlaceholder

/**
 * Blocks a repeated jump to the same target made within [MIN_INTERVAL] ms.
 */
class FastJumpInterceptor : IJumpInterceptor {
    private val MIN_INTERVAL = 800L

    /**
     * Both jump kinds share this record, so a function ID and a path with equal text count as the
     * same target.
     */
    var lastJump = Pair("", 0L)
    override fun jumpWithFunction(
        context: Context,
        functionID: String,
        openType: String,
        bundle: JumpPlaceholder,
    ): Boolean {
        // A new target, or a repeat after the interval, passes and updates the timestamp. With
        // jumps to one target at 0, 500, 900 and 950 ms, the jumps at 500 and 950 are blocked and
        // the one at 900 passes.
        if (lastJump.first != functionID || SystemClock.elapsedRealtime() - lastJump.second >= MIN_INTERVAL) {
            lastJump = Pair(
                functionID,
                SystemClock.elapsedRealtime()
            )
            return false
        }
        return true
    }

    override fun jumpWithPath(
        context: Context,
        path: String,
        openType: String,
        bundle: JumpPlaceholder,
    ): Boolean {
        if (lastJump.first != path || SystemClock.elapsedRealtime() - lastJump.second >= MIN_INTERVAL) {
            lastJump = Pair(
                path,
                SystemClock.elapsedRealtime()
            )
            return false
        }
        return true
    }

    override fun getName(): String {
        return "FastJumpInterceptor"
    }

    override fun priority(): Int {
        return 10
    }
}
