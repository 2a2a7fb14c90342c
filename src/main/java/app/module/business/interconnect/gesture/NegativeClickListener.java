package app.module.business.interconnect.gesture;

import android.app.Activity;
import android.view.View;

/**
 * Cancel on the gesture-lock dialog screen: closes it.
 */
public class NegativeClickListener implements View.OnClickListener {
    private final Activity activity;

    public NegativeClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
