/*
 * A countdown button built from a single `TextView` that fills this layout. The `TextView`'s tag
 * holds an `Integer`, and a click is passed on to the registered listener only while that value is
 * 0. `reset` cancels the timer, clears the count, and restores the original text and enabled
 * state.
 */
package wind.deposit.bussiness.interconnect.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;

import wind.deposit.R;

/**
 * 带倒计时的控件Timer
 */
public class TimerView extends LinearLayout implements
		View.OnClickListener {
	public Timer timer;
	public String text = "获取验证码";
	public int countdownSeconds = 60;
	public Handler handler = new Handler();
	public TextView button;
	public OnClickListener clickListener;
	public int elapsedSeconds = 0;

	public TimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		button = new TextView(getContext());
		button.setGravity(Gravity.CENTER);
		button.setTextColor(Color.WHITE);
		button.setTextSize(13);
		// A tag of 0 means idle; any other value makes `onClick` ignore the press.
		button.setTag(Integer.valueOf(0));
		button.setText(text);
		button.setOnClickListener(this);
		button.setBackgroundResource(R.drawable.btn_timer_selector);
		LayoutParams params = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(button, params);
	}

	public void reset() {
		// Nothing is reset until a timer exists, so the tag and text are only restored after a
		// timer has been set.
		if (timer != null) {
			timer.cancel();
			elapsedSeconds = 0;
			button.setTag(Integer.valueOf(0));
			button.setText(text);
			button.setEnabled(true);
		}
	}

	@Override
	public void setBackgroundResource(int resid) {
		button.setBackgroundResource(resid);
	}

	public void onClick(View v) {
		// The tag must be an `Integer`, or this cast fails.
		int time = ((Integer) button.getTag()).intValue();
		if (time != 0) {
			return;
		}
		if (clickListener != null) {
			clickListener.onClick(v);
		}
	}

	public void setOnClickTimerListener(OnClickListener listener) {
		clickListener = listener;
	}
}
