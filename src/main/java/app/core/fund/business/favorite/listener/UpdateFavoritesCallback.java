package app.core.fund.business.favorite.listener;

import app.trade.request2.TradeResultListener;
import wind.deposit.bussiness.assets.favorite.activity.FavoriteEditActivity;

/**
 * The save's answer: saved closes the editor with the new list; a refusal stays with its message.
 */
public class UpdateFavoritesCallback implements TradeResultListener<Object> {

    public final FavoriteEditActivity activity;

    public UpdateFavoritesCallback(FavoriteEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String mode, String msg, int nextStep, Object body) {
        activity.closeProgressBar();
        if ("E0000".equals(mode)) {
            FavoriteEditActivity.saveFavorites(activity);
        } else {
            activity.showToast(msg);
        }
    }
}
