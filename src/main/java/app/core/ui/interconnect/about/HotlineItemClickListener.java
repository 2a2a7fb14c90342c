package app.core.ui.interconnect.about;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import wind.deposit.R;
import wind.deposit.bussiness.interconnect.about.AboutActivity;
import wind.deposit.bussiness.interconnect.view.ItemView;

/**
 * Hotline row: opens the dialer with the service number.
 */
public class HotlineItemClickListener implements ItemView.OnItemClickListener {
    public final AboutActivity activity;

    public HotlineItemClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View actionView) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.getString(R.string.call_number)));
        activity.startActivity(intent);
    }
}
