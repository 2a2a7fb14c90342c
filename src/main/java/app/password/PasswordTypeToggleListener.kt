package app.password

import android.view.View

/**
 * 切换数字密码类型点击监听器
 */
class PasswordTypeToggleListener(private val dialog: TradePasswordInputFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val text = dialog.keyboardSwitch.text.toString()
        // The switch label decides the mode. This exact label selects type 1, and any other text
        // selects 0.
        if (text == "非数字密码") {
            dialog.inputType = 1
            dialog.updateKeyboardMode()
        } else {
            dialog.inputType = 0
            dialog.updateKeyboardMode()
        }
    }
}
