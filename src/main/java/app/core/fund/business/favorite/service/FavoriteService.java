package app.core.fund.business.favorite.service;

import android.os.Handler;

import com.selmetix.sky.api.BaseHandle;

import java.util.List;
import java.util.Map;

import app.sky2.ValueHolder;
import app.trade.handler.TradeCallbackAdapter;
import app.trade.request2.TradeRequestBuilder;
import app.trade.request2.TradeResultListener;
import wind.deposit.bussiness.assets.favorite.model.FavImportResult;
import wind.deposit.bussiness.assets.favorite.model.FavoriteInfoResult;
import wind.deposit.windtrade.tradeplatform.bo.base.BaseTradeBo;

/**
 * The favourites' trade commands; each answer is handed to its listener on the given handler's
 * thread.
 */
public class FavoriteService {

    public final Handler handler;
    private final BaseTradeBo tradeBo = new BaseTradeBo(new BaseHandle());

    public FavoriteService(Handler handler) {
        this.handler = handler;
    }

    /** All the user's favourites lists. */
    public void getFavorites(TradeResultListener<FavoriteInfoResult> listener) {
        send("GET_FAVORITE_FUNDS", null, listener, FavoriteInfoResult.class);
    }

    /** The funds the user holds, to import into the lists: common funds and currency funds. */
    public void getImportFunds(TradeResultListener<FavImportResult> listener) {
        send("GET_FAVORITE_IMPORT_FUNDS", null, listener, FavImportResult.class);
    }

    /** Saves one list's codes in their order; deleted are the codes taken out of it. */
    public void updateFavorites(String favoriteTypeID, List<String> favorites, List<String> deleted,
            TradeResultListener<Object> listener) {
        Object[] parameters = {"favoriteTypeID", favoriteTypeID, "favoriteList", favorites, "deleteList", deleted};
        send("UPDATE_FAVORITE_FUNDS", parameters, listener, Object.class);
    }

    private <T> void send(final String cmd, final Object[] parameters, final TradeResultListener<T> listener,
            Class<T> type) {
        TradeRequestBuilder builder = new TradeRequestBuilder() {
            @Override
            public void builderParameters(Map<String, Object> params) {
                for (int i = 0; parameters != null && i < parameters.length; i += 2) {
                    params.put((String) parameters[i], parameters[i + 1]);
                }
            }

            @Override
            public String builderChannelCode() {
                return "0";
            }

            @Override
            public String builderCmdCode() {
                return cmd;
            }

            @Override
            public String builderOperateType() {
                return "Favorite";
            }
        };
        TradeResultListener<T> onHandler = new TradeResultListener<T>() {
            @Override
            public void onResult(final String mode, final String msg, final int nextStep, final T body) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(mode, msg, nextStep, body);
                    }
                });
            }
        };
        tradeBo.execute(builder, new TradeCallbackAdapter<T>(onHandler, type), new ValueHolder(cmd));
    }
}
