package wind.deposit.bussiness.assets.favorite.data;

import app.core.fund.business.favorite.service.FavoriteManager;
import wind.deposit.bussiness.assets.favorite.model.FavoriteInfo;

/**
 * How many funds the user's favourites lists hold, as last loaded; the favourites page asks a
 * visitor with five or more to log in.
 */
public final class FavoriteNoteCounter {
    private static int count;

    private FavoriteNoteCounter() {
    }

    /** Counts the funds of the lists held now. */
    public static void refresh() {
        int funds = 0;
        for (FavoriteInfo info : FavoriteManager.getInstance().favorites) {
            if (info != null && info.getFavoriteList() != null) {
                funds += info.getFavoriteList().size();
            }
        }
        count = funds;
    }

    public static int getCount() {
        return count;
    }
}
