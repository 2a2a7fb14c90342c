package app.module.business.assets.favorite.manager;

import wind.deposit.bussiness.assets.favorite.model.FavoriteStatus;

/** A screen that shows favourite marks and redraws when one fund's mark, or many, change. */
public interface FavoriteListener {
    void onFavoriteChanged(FavoriteStatus status);

    void onFavoriteBatchChanged();
}
