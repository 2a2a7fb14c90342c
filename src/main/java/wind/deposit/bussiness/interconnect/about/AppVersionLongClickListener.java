package wind.deposit.bussiness.interconnect.about;

import android.view.View;

/**
 * Long press on the version text arms the hidden entry: the taps on the app name count from now.
 */
public class AppVersionLongClickListener implements View.OnLongClickListener {
    public final RecommendActivity activity;

    public AppVersionLongClickListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.longClickCount++;
        activity.tapCount = 0;
        activity.touchEnabled = true;
        return true;
    }
}
