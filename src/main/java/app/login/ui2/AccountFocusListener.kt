/*
 * Handles any touch by showing the account clear button and hiding the password one.
 */
package app.login.ui2

import android.view.MotionEvent
import android.view.View

/**
 * 触摸时显示账号删除按钮
 */
class AccountFocusListener(val owner: PasswordLoginHelper) :
    View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        owner.accountDeleteView.visibility = View.VISIBLE
        owner.pwdDeleteView.visibility = View.INVISIBLE
        // Returning false leaves the touch unconsumed, so the field still handles it.
        return false
    }
}
