package app.base.service.module.login.listener;

import android.app.Activity;
import android.view.View;

/**
 * "Rebind" on the bind-result page: closes it, back to the phone-bind form.
 */
public class RebindClickListener implements View.OnClickListener {
    private final Activity activity;

    public RebindClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
