/*
 * Handles any touch by showing the password clear button and hiding the account one.
 */
package app.login.ui2

import android.view.MotionEvent
import android.view.View

/**
 * 触摸时显示密码删除按钮
 */
class PasswordFocusListener(val owner: PasswordLoginHelper) :
    View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        owner.pwdDeleteView.visibility = View.VISIBLE
        owner.accountDeleteView.visibility = View.INVISIBLE
        // Returning false leaves the touch unconsumed, so the field still handles it.
        return false
    }
}
