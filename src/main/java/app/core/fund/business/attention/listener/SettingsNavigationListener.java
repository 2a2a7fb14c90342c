package app.core.fund.business.attention.listener;

import android.view.MotionEvent;
import android.view.View;

import listener.TouchEventListener;
import wind.deposit.bussiness.assets.attentions.activity.FundShareSettingsActivity;

/**
 * The left "cancel" button of the settings' bar leaves without saving.
 */
public class SettingsNavigationListener implements TouchEventListener {

    public final FundShareSettingsActivity activity;

    public SettingsNavigationListener(FundShareSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void touchEvent(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && v != null && Integer.valueOf(100).equals(v.getTag())) {
            activity.finish();
        }
    }
}
