package app.password

import android.view.View

/**
 * 确认按钮监听器
 */
class PasswordConfirmListener(private val dialog: TradePasswordInputFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // 获取当前输入的密码
        val password = dialog.wordEdit.getText().toString()
        // The password is stored before the listener is notified, so the listener can read it. An
        // empty input is passed on as is.
        TradePasswordInputFragment.pendingPassword = password
        // 通知监听器密码已确认
        dialog.inputValueListener?.onPasswordOutput(password)
    }
}
