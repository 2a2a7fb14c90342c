package app.module.business.assets.favorite.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.assets.callback.ResultCallback;
import app.core.fund.business.attention.model.FundItem;
import core.app.business.assets.attention.data.AttentionManager;
import wind.deposit.bussiness.assets.favorite.model.FavoriteStatus;

/**
 * Keeps the screens that listen for favourite changes, from register until unregister. A fund is a
 * favourite while it is on the watch list (AttentionManager); toggling adds or cancels it there.
 */
public class FavoriteManager {
    private static final FavoriteManager INSTANCE = new FavoriteManager();

    public final List<FavoriteListener> listeners = new CopyOnWriteArrayList<>();

    public static FavoriteManager getInstance() {
        return INSTANCE;
    }

    public void register(FavoriteListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(FavoriteListener listener) {
        listeners.remove(listener);
    }

    public boolean isFavorite(String windCode) {
        for (FundItem item : AttentionManager.getInstance().getAttentions()) {
            if (item.code != null && item.code.equals(windCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the fund to the watch list, or cancels it when it is there. The callback then gets the
     * new FavoriteStatus (1 favourite, 0 not) with the position, and the listeners are told.
     */
    public void toggleFavorite(final String windCode, final int position, final ResultCallback callback) {
        final boolean adding = !isFavorite(windCode);
        ResultCallback done = new ResultCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object result, int status, Object tag) {
                FavoriteStatus favorite = new FavoriteStatus();
                favorite.windCode = windCode;
                favorite.favoriteStatus = adding ? 1 : 0;
                callback.onSuccess(favorite, position, tag);
                for (FavoriteListener l : listeners) {
                    l.onFavoriteChanged(favorite);
                }
            }

            @Override
            public void onError(String code, String msg, int status, Object tag) {
                callback.onError(code, msg, position, tag);
            }
        };
        if (adding) {
            AttentionManager.getInstance().add(done, windCode);
        } else {
            AttentionManager.getInstance().cancel(done, windCode, null);
        }
    }
}
