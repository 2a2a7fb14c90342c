package app.password

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import wind.deposit.R

/**
 * 全屏、从底部弹出的对话框基类
 */
open class PasswordDialogFragment : DialogFragment() {

    // 用于存储视图的缓存
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 设置全屏样式并通过动画从底部显示
        setStyle(0, android.R.style.Theme_Black_NoTitleBar_Fullscreen)

        // 设置窗口属性以实现底部动画效果
        dialog?.getWindow()?.let { window ->
            window.attributes.windowAnimations = R.style.BottomDialog
            // The window fills the screen, so the bottom animation covers the whole display.
            window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            // A transparent background leaves only the dim layer behind the content.
            window.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(Color.TRANSPARENT))
            // 设置背景变暗程度（0.0-1.0）
            val params = window.attributes
            // 0.2 darkens to one fifth of full black.
            params.dimAmount = 0.2f
            // The attributes are assigned back so the window applies the new dim amount.
            window.attributes = params
        }
    }

    /**
     * 清空视图缓存
     */
    open fun clearViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is cleared so views from a destroyed hierarchy are not reused after the view
        // is recreated.
        clearViews()
    }
}
