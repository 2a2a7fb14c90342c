package app.core.business.assets.page.listener;

import app.core.business.assets.page.adapter.AssetsGroupAdapter;
import wind.deposit.bussiness.assets.assets.activity.AssetsListActivity;
import wind.deposit.bussiness.assets.bo.model.AssetsGather;

/** A holding's redeem button opens the trade screen in redeem mode. */
public class AssetsGroupListener implements AssetsGroupAdapter.RedeemListener {
    public final AssetsListActivity activity;

    public AssetsGroupListener(AssetsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRedeem(AssetsGather gather) {
        AssetsListActivity.redeemFrom(activity, gather);
    }
}
