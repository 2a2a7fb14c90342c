package app.password

import android.view.View

/**
 * 错误信息显示回调
 */
class ErrorMessageRunnable(private val dialog: TradePasswordInputFragment, private val message: String) : Runnable {
    /**
     * This shows the error and clears both inputs and currentText, so the next attempt starts from
     * empty.
     */
    override fun run() {
        dialog.errorText.setText(message)
        dialog.errorText.setVisibility(View.VISIBLE)

        dialog.wordEdit.setText("")
        dialog.numInput.setValues("")

        dialog.currentText = ""
    }
}
