package app.module.business.assets.favorite.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the screens that listen for favourite changes, from register until unregister. */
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
}
