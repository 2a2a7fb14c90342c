/*
 * Hides the form's delete button whenever the verify-code input is touched, without consuming the
 * touch.
 */
package app.login.ui2

import android.view.MotionEvent
import android.view.View

class HideDeleteTouchListener(private val owner: VerifyCodeForm) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        owner.deleteButton.setVisibility(View.INVISIBLE)
        return false
    }
}
