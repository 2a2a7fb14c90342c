/*
 * Shows timed alert messages on a card over whichever activity is in front. Each resume moves the
 * card into that window's decor view, rotating among three cards inflated once, and each stop
 * takes the cards out of the stopped window. showMessage fills the current card, slides it in when
 * the message has just started, and posts an AlertHideRunnable that slides it out 300 ms before
 * the end time.
 */
package app.alert

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.selmetix.log.log1.LogHelper
import com.selmetix.util.globalalertmanager.CardAlertView
import java.lang.ref.WeakReference
import wind.deposit.R

@SuppressLint("StaticFieldLeak")
object GlobalAlertManager {

    /**
     * Inflated from the application context on the first resume and reused by every activity
     * afterwards; the list never shrinks.
     */
    private val alertViews = ArrayList<CardAlertView>()
    private var containerRef: WeakReference<Window>? = null

    init {
        // Runs on the object's first access, so activities resumed before then get no card.
        ActivityUtils.addActivityLifecycleCallbacks(object :
            com.blankj.utilcode.util.Utils.ActivityLifecycleCallbacks() {

            override fun onActivityPaused(activity: Activity) {
                super.onActivityPaused(activity)
                LogHelper.i("onPaused")
            }

            override fun onActivityStopped(activity: Activity) {
                super.onActivityStopped(activity)
                val window = activity.window

                // Only cards that are children of this window's decor view are removed, so a card
                // already moved into a newly resumed window stays there.
                removeAlertViews(window)

                LogHelper.i("onStopped")
            }

            override fun onActivityResumed(activity: Activity) {
                super.onActivityResumed(activity)

                val window = activity.window

                //移除上一个窗口绑定的Views
                containerRef?.run {
                    // A view can have only one parent, so the previous window must release the
                    // cards before one is added to the resumed window below.
                    if (get() != null) {
                        val previousWindow = get()!!
                        removeAlertViews(previousWindow)
                    }
                }

                containerRef = WeakReference<Window>(window)

                val decorView = window.decorView as FrameLayout
                if (alertViews.isEmpty()) {
                    for (i in 0 until 3) {
                        alertViews.add(
                            LayoutInflater.from(Utils.getApp())
                                .inflate(R.layout.item_card_alert, decorView, false)
                                .findViewById(R.id.card_alert_layout)
                        )
                    }
                    currentView = alertViews[0]
                    currentView?.tag = "0"
                    currentView?.setOnClickListener(NoOpClickListener.INSTANCE)
                } else {
                    // Advances to the next card and wraps; with a current index of 2, (2 + 1) % 3
                    // gives 0 and tag "0".
                    val index = alertViews.indexOf(currentView)
                    currentView = alertViews[(index + 1) % alertViews.size].apply {
                        tag = "${(index + 1) % alertViews.size}"
                    }
                    currentView?.setOnClickListener(NoOpClickListenerAlt.INSTANCE)
                }

                LogHelper.i("View :$currentView belone to window $window")
                currentView?.run {
                    decorView.addView(this, (this as IGlobalAlertView).layoutConfig)
                }

                // An empty message hides the newly attached card until showMessage is called with
                // text.
                showMessage("", 0, 0)

                LogHelper.i("onResume")
            }

            override fun onActivityDestroyed(activity: Activity) {
                super.onActivityDestroyed(activity)
            }

            override fun onActivityCreated(activity: Activity) {
                super.onActivityCreated(activity)
            }
        })
    }

    fun removeAlertViews(window: Window) {
        val decorView = window.decorView
        val myDecorView = if (decorView is FrameLayout) {
            decorView
        } else {
            null
        }
        alertViews.forEach {
            // A decor view that is not a FrameLayout yields -1, so nothing is removed from it.
            val childIndex = myDecorView?.indexOfChild(it) ?: -1
            if (childIndex != -1) {
                myDecorView!!.removeView(it)
            }
        }
    }

    /**
     * Card in the most recently resumed window; while it is null, showMessage does nothing.
     */
    private var currentView: CardAlertView? = null

    /**
     * The hide runnable last posted on each card, so that a newer message can replace it.
     */
    private val pendingHideRunnables = HashMap<CardAlertView, Runnable>()

    /**
     *
     * @param msg 要显示的消息，当msg为空时隐藏View
     * @param startTime 消息组件的开始显示时间
     * @param endTime MessageBox的结束时间
     */
    fun showMessage(msg: String, startTime: Long, endTime: Long) {

        val cardView = currentView ?: return

        // Milliseconds left; an end time of 0 or one already past gives zero or less and hides the
        // card.
        val endTimeMsgPassed = endTime - System.currentTimeMillis()
        LogHelper.i("Start new RemainTime is: $endTimeMsgPassed view is ${cardView.tag}")

        if (endTimeMsgPassed <= 0 || msg.isNullOrEmpty()) {
            cardView.visibility = View.GONE
            cardView.animate().cancel()
            return
        }

        cardView.setupMessage(msg)
        cardView.visibility = View.VISIBLE
        cardView.animate().cancel()

        val cardViewHeight = cardView.layoutConfig.run {
            height + topMargin
        }
        // A message started less than 50 ms ago slides down from just above its resting place, for
        // example from -144 when height is 120 and top margin 24; an older one appears at rest.
        val animixTimeDiff = System.currentTimeMillis() - startTime
        if (animixTimeDiff < 50) {
            cardView.translationY = -cardViewHeight.toFloat()
            cardView.animate()
                .setDuration(300)
                .translationY(0f)
                .start()
        } else {
            cardView.translationY = 0f
        }

        // Drops the hide posted for an earlier message on this card, so it cannot slide the new
        // one out early.
        pendingHideRunnables[cardView]?.let { cardView.removeCallbacks(it) }
        val hideRunnable = AlertHideRunnable(endTime, cardView, cardViewHeight.toFloat())
        pendingHideRunnables[cardView] = hideRunnable

        // With 5000 ms left the hide runs after 4700 ms, so its 300 ms slide-out ends at the end
        // time.
        cardView.postDelayed(hideRunnable, endTimeMsgPassed - 300)
    }

}
