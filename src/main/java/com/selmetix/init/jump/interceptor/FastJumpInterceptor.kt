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
        // Only a new target updates the timestamp. With jumps to one target at 0, 500 and 900 ms,
        // the jump at 500 is blocked and the one at 900 passes. Later repeats keep passing until
        // another target is recorded.
        if (lastJump.first != functionID) {
            lastJump = Pair(
                functionID,
                SystemClock.elapsedRealtime()
            )
            return false
        }
        return SystemClock.elapsedRealtime() - lastJump.second < MIN_INTERVAL
    }

    override fun jumpWithPath(
        context: Context,
        path: String,
        openType: String,
        bundle: JumpPlaceholder,
    ): Boolean {
        if (lastJump.first != path) {
            lastJump = Pair(
                path,
                SystemClock.elapsedRealtime()
            )
            return false
        }
        return SystemClock.elapsedRealtime() - lastJump.second < MIN_INTERVAL
    }

    override fun getName(): String {
        return "FastJumpInterceptor"
    }

    override fun priority(): Int {
        return 10
    }
}
