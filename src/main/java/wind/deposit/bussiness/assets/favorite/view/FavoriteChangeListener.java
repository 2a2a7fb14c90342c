package wind.deposit.bussiness.assets.favorite.view;

import app.trade.request2.TradeResultListener;
import wind.deposit.bussiness.assets.favorite.model.FavoriteInfoResult;

/**
 * The favourites have loaded: the view counts them again and picks between the login note and
 * the ads; a failed load leaves it to load again on the next refresh.
 */
public class FavoriteChangeListener implements TradeResultListener<FavoriteInfoResult> {
    public final AdView view;

    public FavoriteChangeListener(AdView view) {
        this.view = view;
    }

    @Override
    public void onResult(String mode, String msg, int nextStep, FavoriteInfoResult body) {
        if ("E0000".equals(mode)) {
            view.loaded = true;
            view.post(new AdsUpdater(view));
        }
    }
}
