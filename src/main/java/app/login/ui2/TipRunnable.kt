/*
 * Shows the controller's tip as a toast and reschedules itself, but only while the controller is
 * visible and the text is non-empty. Otherwise the cycle stops.
 */
package app.login.ui2

import android.text.TextUtils
import app.util2.showToast

class TipRunnable(val controller: TipController) : Runnable {
    override fun run() {
        if (controller.visible) {
            val tipsText = controller.tips
            if (!TextUtils.isEmpty(tipsText)) {
                showToast(tipsText)
                controller.view.postDelayed(controller.hideRunnable, controller.durationMillis)
            }
        }
    }
}
