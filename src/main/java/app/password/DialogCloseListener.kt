package app.password

import android.view.View

/**
 * 关闭按钮点击监听器
 */
class DialogCloseListener(private val dialog: TradePasswordInputFragment) : View.OnClickListener {
    /**
     * This only dismisses the dialog. No password is reported.
     */
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
