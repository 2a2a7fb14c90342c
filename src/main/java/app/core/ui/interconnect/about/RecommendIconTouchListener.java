package app.core.ui.interconnect.about;

import android.view.MotionEvent;
import android.view.View;

import wind.deposit.bussiness.interconnect.about.AboutActivity;

/**
 * Hidden entry: ten quick taps on the app icon open the hidden settings. A pause of more than a
 * second between taps starts the count again.
 */
public class RecommendIconTouchListener implements View.OnTouchListener {
    public static final int TAPS = 10;
    public final AboutActivity activity;
    private long lastTap;

    public RecommendIconTouchListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        long now = event.getEventTime();
        activity.retryCount = now - lastTap > 1000 ? 1 : activity.retryCount + 1;
        lastTap = now;
        if (activity.retryCount >= TAPS) {
            activity.retryCount = 0;
            activity.pendingTaps++;
            activity.handler.postDelayed(activity.hideSettingsTask, 300);
        }
        return true;
    }
}
