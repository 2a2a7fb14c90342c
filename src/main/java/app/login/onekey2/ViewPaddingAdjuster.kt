/*
 * Centers content in a band at most 500dp wide by padding both sides of a wide landscape view, for
 * example 800dp wide gives 150dp each side; otherwise padding is cleared.
 */
package app.login.onekey2

import android.view.View
import com.blankj.utilcode.util.SizeUtils

class ViewPaddingAdjuster(val view: View) : Runnable {
    override fun run() {
        val width = SizeUtils.px2dp(view.width.toFloat())
        if (width <= 500 || view.width <= view.height) {
            view.setPadding(0, 0, 0, 0)
            return
        }
        val paddingHorizontal = SizeUtils.dp2px((width - 500).toFloat()) / 2
        view.setPadding(paddingHorizontal, 0, paddingHorizontal, 0)
    }
}
