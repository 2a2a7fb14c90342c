package com.selmetix.init.jump.interceptor

import app.jump.interceptor.JumpPlaceholder
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The fast-jump guard: a repeated jump to one target within 800 ms is blocked. */
@RunWith(RobolectricTestRunner::class)
class FastJumpInterceptorTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun aRepeatSoonAfterAPassedRepeatIsBlocked() {
        val interceptor = FastJumpInterceptor()
        assertFalse(interceptor.jumpWithFunction(context, "fund", "", JumpPlaceholder()))
        ShadowSystemClock.advanceBy(Duration.ofMillis(800))
        assertFalse(interceptor.jumpWithFunction(context, "fund", "", JumpPlaceholder()))
        ShadowSystemClock.advanceBy(Duration.ofMillis(50))
        assertTrue(interceptor.jumpWithFunction(context, "fund", "", JumpPlaceholder()))

        assertFalse(interceptor.jumpWithPath(context, "/fund/detail", "", JumpPlaceholder()))
        ShadowSystemClock.advanceBy(Duration.ofMillis(800))
        assertFalse(interceptor.jumpWithPath(context, "/fund/detail", "", JumpPlaceholder()))
        ShadowSystemClock.advanceBy(Duration.ofMillis(50))
        assertTrue(interceptor.jumpWithPath(context, "/fund/detail", "", JumpPlaceholder()))
    }
}
