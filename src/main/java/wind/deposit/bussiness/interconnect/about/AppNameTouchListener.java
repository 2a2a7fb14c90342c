package wind.deposit.bussiness.interconnect.about;

import android.view.MotionEvent;
import android.view.View;

/**
 * Taps on the app name once the version was long-pressed: the fifth opens the hidden settings
 * through hideTask. Without the long press the taps are not counted.
 */
public class AppNameTouchListener implements View.OnTouchListener {
    public static final int TAPS = 5;
    public final RecommendActivity activity;

    public AppNameTouchListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || !activity.touchEnabled) {
            return true;
        }
        if (++activity.tapCount >= TAPS) {
            activity.handler.removeCallbacks(activity.hideTask);
            activity.handler.postDelayed(activity.hideTask, 300);
        }
        return true;
    }
}
