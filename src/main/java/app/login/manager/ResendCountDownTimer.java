/*
 * Counts down a resend delay on a send button: startCountDown disables the view and starts the
 * timer, each tick writes the prefix plus whole seconds left, and the finish re-enables the view
 * and shows the suffix text.
 */
package app.login.manager;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码计时器
 */
public class ResendCountDownTimer
        extends CountDownTimer {

    /**
     * 代入客户端对象
     * @param view 发送按钮
     */
    public ResendCountDownTimer(long millisInFuture, long countDownInterval,
                                TextView view, String prefix, String suffix) {
        // The count and interval go to CountDownTimer first because a Java constructor must call
        // super before anything else, so the null view check follows it.
        super(millisInFuture, countDownInterval);

        if (view == null) {
            throw new IllegalArgumentException("TextView can not be null.");
        }

        this.view = view;
        this.prefix = prefix;
        this.suffix = suffix;
    }

    /**
     * 显示内容
     *
     * @param millisUntilFinished 毫秒单位
     */
    @Override
    public void onTick(long millisUntilFinished) {
        remainingMillis = millisUntilFinished;
        // Text updates need both prefix and suffix to be set, but the remaining time is still
        // recorded before this check.
        if (prefix == null || suffix == null) {
            return;
        }
        // Integer division rounds down, so 4999 ms left shows as 4 seconds.
        view.setText(this.prefix + millisUntilFinished / 1000 + "秒后重发");
    }
    /**
     * 标签变为原来的
     */
    @Override
    public void onFinish() {
        if (prefix == null || suffix == null) {
            return;
        }
        view.setEnabled(true);
        view.setText(this.suffix);
    }

    /** Disables the send button and starts counting. */
    public void startCountDown() {
        view.setEnabled(false);
        start();
    }

    /** What was left at the last tick. */
    public long remainingMillis;
    public TextView view;
    public String prefix;
    public String suffix;
}
