package wind.deposit.bussiness.interconnect.about;

import android.content.Intent;
import android.view.View;

import wind.deposit.bussiness.interconnect.more.MoreProductActivity;
import wind.deposit.bussiness.interconnect.view.ItemView;

/**
 * "More products" row: opens the more-products page.
 */
public class ItemMoreListener implements ItemView.OnItemClickListener {
    public final RecommendActivity activity;

    public ItemMoreListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View actionView) {
        activity.startActivity(new Intent(activity, MoreProductActivity.class));
    }
}
