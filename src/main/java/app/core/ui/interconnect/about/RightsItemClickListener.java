package app.core.ui.interconnect.about;

import android.content.Intent;
import android.view.View;

import wind.deposit.bussiness.recommend.activity.WebViewActivity;
import wind.deposit.bussiness.interconnect.about.AboutActivity;
import wind.deposit.bussiness.interconnect.view.ItemView;

/**
 * Rights notice row: opens the notice page in the web container (its address is left blank, as the row's texts are).
 */
public class RightsItemClickListener implements ItemView.OnItemClickListener {
    public final AboutActivity activity;

    public RightsItemClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View actionView) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", "");
        activity.startActivity(intent);
    }
}
