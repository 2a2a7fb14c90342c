/*
 * Shows the form's delete button whenever the email input is touched, without consuming the touch.
 */
package app.login.ui2

import android.view.MotionEvent
import android.view.View

class ShowDeleteTouchListener(private val owner: VerifyCodeForm) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        owner.deleteButton.setVisibility(View.VISIBLE)
        return false
    }
}
