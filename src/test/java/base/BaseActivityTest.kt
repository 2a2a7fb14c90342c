package base

import android.content.Intent
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import ui.LoadingDialog
import wind.deposit.R

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    class Screen : BaseActivity()

    /** A screen opened from the bottom slides in upwards and, when it closes, slides back down. */
    @Test
    fun aScreenOpenedFromTheBottomLeavesTowardsTheBottom() {
        val first = Robolectric.buildActivity(Screen::class.java).setup().get()
        first.startActivityForResult(Intent(first, Screen::class.java), 7, BaseActivity.ANIMATION_BOTTOM_TOP)
        assertEquals(R.anim.push_bottom_in, shadowOf(first).pendingTransitionEnterAnimationResourceId)

        val opened = shadowOf(first).nextStartedActivityForResult.intent
        val second = Robolectric.buildActivity(Screen::class.java, opened).setup().get()
        second.finish()

        assertEquals(R.anim.push_top_in, shadowOf(second).pendingTransitionEnterAnimationResourceId)
        assertEquals(R.anim.push_bottom_out, shadowOf(second).pendingTransitionExitAnimationResourceId)
    }

    /** The loading dialog shows once however often it is asked for, takes its label and closes; the top bar shows its text. */
    @Test
    fun loadingDialogShowsOnceTakesItsLabelAndCloses() {
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        screen.showProgressMum()
        screen.showProgressMum()
        ShadowLooper.idleMainLooper()
        val loading = ShadowDialog.getShownDialogs().filterIsInstance<LoadingDialog>()
        assertEquals(1, loading.size)
        assertTrue(loading[0].isShowing)

        screen.setProgressLabel("正在提交")
        ShadowLooper.idleMainLooper()
        assertEquals("正在提交", loading[0].findViewById<TextView>(R.id.progressBar1).text.toString())
        screen.hideProgressMum()
        ShadowLooper.idleMainLooper()
        assertFalse(loading[0].isShowing)

        screen.openProgressBar("查询中")
        ShadowLooper.idleMainLooper()
        val texts = ShadowDialog.getLatestDialog().window!!.decorView.findViewById<TextView>(R.id.rightTextView)
        assertEquals("查询中", texts.text.toString())
    }
}
