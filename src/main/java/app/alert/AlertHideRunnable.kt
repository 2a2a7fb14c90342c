/*
 * Slides an alert card up by its offset over 300 ms, but only while the card is attached to a
 * window and its end time still lies in the future.
 */
package app.alert

import com.selmetix.util.globalalertmanager.CardAlertView

internal class AlertHideRunnable(
    private val endTime: Long,
    private val cardView: CardAlertView,
    private val offset: Float
) :
    Runnable {
    override fun run() {
        if (endTime <= System.currentTimeMillis()) {
            return
        }
        if (endTime == 0L) {
            return
        }
        if (!cardView.isAttachedToWindow) {
            return
        }
        cardView.animate().setDuration(300)
            .translationY(-offset)
            .start()
    }
}
