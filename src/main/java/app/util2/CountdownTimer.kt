package app.util2

import android.os.CountDownTimer
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * The send-code button's countdown: the button is disabled and shows the seconds left, then gets
 * its text, colour and click back.
 */
class CountdownTimer(private val config: CountdownConfig) {

    class CountdownConfig(val button: TextView) {
        /** Colour resource of the button when it can be tapped again. */
        var highlightColorId = 0
        /** Colour resource of the counting text. */
        var normalTxtColorResId = 0
        var totalMillis = defaultValue
    }

    private val originalText: CharSequence = config.button.text
    private var timer: CountDownTimer? = null

    fun start() {
        val button = config.button
        button.isEnabled = false
        setColor(config.normalTxtColorResId)
        timer = object : CountDownTimer(config.totalMillis, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                button.text = "${(millisUntilFinished + 999) / 1000}s"
            }

            override fun onFinish() = reset()
        }.start()
    }

    /** Stops the countdown and gives the button back. */
    fun cancel() {
        timer?.cancel()
        timer = null
        reset()
    }

    private fun reset() {
        config.button.isEnabled = true
        config.button.text = originalText
        setColor(config.highlightColorId)
    }

    private fun setColor(resId: Int) {
        if (resId != 0) config.button.setTextColor(ContextCompat.getColor(config.button.context, resId))
    }

    companion object {
        /** The whole countdown, in milliseconds. */
        const val defaultValue = 60_000L
    }
}
