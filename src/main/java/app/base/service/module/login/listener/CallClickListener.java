package app.base.service.module.login.listener;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import wind.deposit.R;

/**
 * "Call" on the bind-result page: opens the dialler with the service hotline.
 */
public class CallClickListener implements View.OnClickListener {
    private final Activity activity;

    public CallClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.getString(R.string.call_number)));
        activity.startActivity(intent);
    }
}
