package app.base.service.product.task;

import app.base.service.product.listener.FundListViewListener;
import wind.deposit.bussiness.assets.favorite.model.FavoriteStatus;

/** Redraws the list's favourite marks after a fund's favourite status changed. */
public class FavoriteStatusTask implements Runnable {
    public final FundListViewListener listener;
    public final FavoriteStatus status;

    public FavoriteStatusTask(FundListViewListener listener, FavoriteStatus status) {
        this.listener = listener;
        this.status = status;
    }

    @Override
    public void run() {
        listener.refreshItemStates();
    }
}
