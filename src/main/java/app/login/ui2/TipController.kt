/*
 * show stores the text, sets visible and schedules TipRunnable after durationMillis. hide clears
 * visible and removes any pending run, which ends the cycle.
 */
package app.login.ui2

import android.view.View

class TipController(val view: View){
    val durationMillis: Long = 4000
    var visible: Boolean = true
    var tips: String = ""

    // 显示期间每 4 秒重复提示
    val hideRunnable: Runnable = TipRunnable(this)

    fun hide(){
        visible = false
        view.removeCallbacks(hideRunnable)
    }

    fun show(tips: String){
        this.tips = tips
        visible = true
        view.postDelayed(hideRunnable, durationMillis)
    }
}
