package app.password

import android.view.View
import android.widget.AdapterView
import wind.deposit.common.view.numberpasswordunlock.VirtualKeyboardView

/**
 * 虚拟键盘点击监听器处理数字输入
 */
class VirtualKeyboardListener(
    private val dialog: TradePasswordInputFragment,
    private val keyboard: VirtualKeyboardView
) : AdapterView.OnItemClickListener {
    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // Positions 0 to 8 and 10 are digits. Position 9 is ignored, and 11 deletes.
        if (position < 11 && position != 9) {
            // 数字键输入
            if (dialog.currentText.length < 6) {
                // Position 10 maps to valueList index 9 because slot 9 holds no digit.
                val pos = if (position == 10) 9 else position
                val itemMap = keyboard.valueList[pos] as Map<*, *>
                val value = itemMap["name"]
                dialog.currentText  = dialog.currentText + value

                dialog.numInput.setValues(dialog.currentText)
                dialog.inputValueListener?.onInputChanged(dialog.currentText)

                // 检查是否输入了完整密码（6位数）
                if (dialog.currentText.length == 6) {
                    // Reaching six characters reports the password once. Further digits are
                    // ignored by the length check above.
                    TradePasswordInputFragment.pendingPassword = dialog.currentText
                    dialog.inputValueListener?.onPasswordOutput(dialog.currentText)
                }
            }
        } else if (position == 11) {
            // 删除键
            if (dialog.currentText.length > 0) {
                // Delete on empty input does nothing, and no change is reported.
                dialog.currentText = dialog.currentText.substring(0, dialog.currentText.length - 1)
                dialog.numInput.setValues(dialog.currentText)

                // 通知监听器输入已更改
                dialog.inputValueListener?.onInputChanged(dialog.currentText)
            }
        }
    }


}
