package app.password

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import wind.deposit.R

/**
 * 密码可见性切换监听器
 */
class PasswordVisibilityToggle(private val dialog: TradePasswordInputFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        // pending being true means the password is currently shown. Each click flips the icon, the
        // transformation and the flag together.
        if (dialog.pending) {
            // Update icon
            dialog.eyeIcon.setImageResource(R.drawable.password_invisible)
            // Hide password
            dialog.wordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance())
            dialog.pending = false
        } else {
            // Update icon
            dialog.eyeIcon.setImageResource(R.drawable.password_visible)
            // Show password
            dialog.wordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
            dialog.pending = true
        }
    }

}
