package app.core.ui.interconnect.about;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import wind.deposit.bussiness.interconnect.about.AboutActivity;

/**
 * Filing number line: opens the public ICP filing lookup in the browser.
 */
public class BeianClickListener implements View.OnClickListener {
    public final AboutActivity activity;

    public BeianClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://beian.miit.gov.cn/")));
    }
}
