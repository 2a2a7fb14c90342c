package app.core.business.assets.page.listener;

import wind.deposit.bussiness.assets.assets.activity.AssetsListActivity;
import wind.deposit.bussiness.assets.bo.model.UserAssetsInfo;

/**
 * Shows the holdings of an answer, unless a newer request was sent since; the refresh indicator
 * stops either way only for the current request.
 */
public class AssetsSuccessRunnable implements Runnable {
    public final AssetsListActivity activity;
    public final int requestSeq;
    public final UserAssetsInfo info;

    public AssetsSuccessRunnable(AssetsListActivity activity, int requestSeq, UserAssetsInfo info) {
        this.activity = activity;
        this.requestSeq = requestSeq;
        this.info = info;
    }

    @Override
    public void run() {
        if (activity.requestSeq != requestSeq) {
            return;
        }
        if (info != null && info.getUserAssets() != null) {
            activity.updateAssetList(false, info.getUserAssets().getAssets());
        } else {
            activity.updateAssetList(false, null);
        }
        activity.pullRefreshList.onRefreshComplete();
    }
}
