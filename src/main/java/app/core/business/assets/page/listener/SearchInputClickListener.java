package app.core.business.assets.page.listener;

import android.content.Intent;
import android.view.View;

import wind.deposit.bussiness.assets.assets.activity.TradeAllDetailsActivity;
import wind.deposit.bussiness.product.activity.SearchActivity;

/** Opens the fund search with target 1, so a picked fund opens its trade records. */
public class SearchInputClickListener implements View.OnClickListener {
    public final TradeAllDetailsActivity activity;

    public SearchInputClickListener(TradeAllDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("target_index", 1);
        activity.startActivity(intent);
    }
}
