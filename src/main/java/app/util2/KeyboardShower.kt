/*
 * When run, focuses the wrapped view, then asks the input method service, if one is available, to
 * force the soft keyboard open for it.
 */
package app.util2

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

class KeyboardShower(val view: View) : Runnable {  // 实现了 Runnable 接口的类
    override fun run() {
        view.requestFocus()
        // 服务
        val imm = view.context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(view, InputMethodManager.SHOW_FORCED)
    }
}
