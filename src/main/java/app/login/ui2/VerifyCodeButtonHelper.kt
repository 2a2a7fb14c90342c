/*
 * Styles the main action button, throttles its clicks, and runs a once-a-second countdown that
 * locks the button and the optional verify-code text. The countdown state lives in a CountdownTag
 * stored on the button under R.id.login_action. startCountdown writes the first tag and posts
 * countdownRunnable. Each run reads the tag, writes the next one and reposts itself until the
 * count reaches zero, when the original text comes back.
 */
package app.login.ui2

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.selmetix.login.constant.model.ThemeConfig
import wind.deposit.R

open class VerifyCodeButtonHelper(
    actionButton: TextView,
    verifyCodeSendTxt: TextView?, // 可能为 null
    buttonTxt: String,
    onClickListener: View.OnClickListener
) {
    val actionButton: TextView
    val verifyCodeTxt: TextView?
    var originalText: String
    val countdownRunnable: Runnable

    init {
        this.actionButton = actionButton
        this.verifyCodeTxt = verifyCodeSendTxt

        // 初始化原始文案
        originalText = ""

        // 设置基本点击监听器
        actionButton.setOnClickListener(ThrottledClickListener(onClickListener))

        // 设置登录按钮主题样式
        actionButton.setBackgroundResource(ThemeConfig.getTheme().loginBtnBgDrawableResId)
        actionButton.setTextColor(
            ThemeConfig.getResColor(ThemeConfig.getTheme().loginTxtColorResId, R.color.login_white)
        )
        actionButton.textSize = 16f // sp 单位

        // 设置按钮文本
        if (buttonTxt.isNotEmpty()) {
            actionButton.text = buttonTxt
        }
        // originalText is captured after any buttonTxt is applied. The countdown therefore
        // restores the supplied label, or the layout's own text when buttonTxt is empty.
        originalText = actionButton.text.toString()

        // 创建倒计时任务
        countdownRunnable = object : Runnable {
            override fun run() {
                // With no tag on the button, the runnable stops without reposting.
                val tag = actionButton.getTag(R.id.login_action) as CountdownTag? ?: return

                val remainingSeconds = tag.remainingSeconds - 1

                // Example: a countdown started at 3 shows 3, then 2, then 1, one second apart. The
                // next run computes 0 and restores the button.
                if (remainingSeconds <= 0) {
                    // 倒计时结束，恢复按钮状态
                    actionButton.isEnabled = true
                    actionButton.text = originalText

                    // 恢复验证码按钮状态（如果存在）
                    if (verifyCodeTxt != null) {
                        verifyCodeTxt.isEnabled = true
                        verifyCodeTxt.setTextColor(ColorUtils.getColor(R.color.login_color_00aec7))
                    }
                } else {
                    // 更新倒计时文本
                    val countdownText = String.format(tag.format, remainingSeconds)
                    actionButton.text = countdownText
                    actionButton.setTag(R.id.login_action, CountdownTag(tag.format, remainingSeconds))

                    // 每秒更新一次
                    actionButton.postDelayed(this, 1000)
                }
            }
        }
    }

    /**
     * 开始倒计时
     * @param freezeFormat 倒计时格式字符串
     * @param milleSecond 毫秒数
     */
    fun startCountdown(freezeFormat: String, milleSecond: Long) {
        // Integer division drops partial seconds, and anything over 60 is capped: 45500 ms gives
        // 45, and 90000 ms gives 60.
        var second = (milleSecond / 1000)
        if (second > 60) {
            second = 60L
        }

        // 禁用按钮
        actionButton.isEnabled = false

        // 更新按钮文本为倒计时
        val countdownText = String.format(freezeFormat, second.toInt())
        actionButton.text = countdownText
        actionButton.setTag(R.id.login_action, CountdownTag(freezeFormat, second.toInt()))

        // 移除已有的回调并重新提交
        actionButton.removeCallbacks(countdownRunnable)
        actionButton.postDelayed(countdownRunnable, 1000)

        // 同时禁用验证码按钮（如果存在）
        if (verifyCodeTxt != null) {
            verifyCodeTxt.isEnabled = false
            verifyCodeTxt.setTextColor(ColorUtils.getColor(R.color.login_color_c6c6c6))
        }
    }

    /**
     * 倒计时标签，包含格式字符串和剩余秒数
     */
    class CountdownTag(
        val format: String,
        val remainingSeconds: Int
    )
}
