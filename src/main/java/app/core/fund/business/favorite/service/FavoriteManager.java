package app.core.fund.business.favorite.service;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import app.trade.request2.TradeResultListener;
import wind.deposit.bussiness.assets.favorite.model.FavoriteInfo;
import wind.deposit.bussiness.assets.favorite.model.FavoriteInfoResult;

/**
 * The user's favourites lists as last loaded from the server.
 */
public class FavoriteManager {

    private static final FavoriteManager INSTANCE = new FavoriteManager();

    public final FavoriteService service = new FavoriteService(new Handler(Looper.getMainLooper()));
    public List<FavoriteInfo> favorites = new ArrayList<FavoriteInfo>();

    public static FavoriteManager getInstance() {
        return INSTANCE;
    }

    /** Loads the lists again and hands the answer on to listener; a failed load keeps the ones held. */
    public void load(final TradeResultListener<FavoriteInfoResult> listener) {
        service.getFavorites(new TradeResultListener<FavoriteInfoResult>() {
            @Override
            public void onResult(String mode, String msg, int nextStep, FavoriteInfoResult body) {
                if ("E0000".equals(mode) && body != null && body.getDataList() != null) {
                    favorites = body.getDataList();
                }
                listener.onResult(mode, msg, nextStep, body);
            }
        });
    }

    /** Loads the lists again; a failed load keeps the ones held. */
    public void refresh() {
        service.getFavorites(new TradeResultListener<FavoriteInfoResult>() {
            @Override
            public void onResult(String mode, String msg, int nextStep, FavoriteInfoResult body) {
                if ("E0000".equals(mode) && body != null && body.getDataList() != null) {
                    favorites = body.getDataList();
                }
            }
        });
    }
}
