/*
 * Switches the password field between masked and plain text on each click. The clicked view's tag
 * holds the current mode as a Boolean, and the icon's activated state mirrors it.
 */
package app.login.ui2

import android.text.method.HideReturnsTransformationMethod
import android.view.View
import app.support.PasswordMaskMethod

/**
 * 密码明文切换事件监听
 */
class PasswordToggleListener(val owner: PasswordLoginHelper) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // A null or false tag counts as masked, so the first click reveals the password.
        if (v.tag as Boolean? == true) {
            v.tag = false
            owner.showPwdIcon.isActivated = false
            try {
                owner.pwdInput.transformationMethod = PasswordMaskMethod()
                // The cursor is moved back to the end of the text after the transformation method
                // changes.
                owner.pwdInput.setSelection(owner.pwdInput.text.length)
            } catch (ignored: Throwable) {
            }

        } else {
            v.tag = true
            owner.showPwdIcon.isActivated = true
            try {
                owner.pwdInput.transformationMethod = HideReturnsTransformationMethod.getInstance()
                owner.pwdInput.setSelection(owner.pwdInput.text.length)
            } catch (ignored: Throwable) {
            }

        }
    }
}
