package wind.deposit.windtrade.tradeplatform.activity.purchase;

import java.util.HashMap;

import app.common.util.shared.SharedCalls;
import app.sky2.ValueHolder;
import app.trade.request2.TradeResultListener;
import wind.deposit.windtrade.TradeService;
import wind.deposit.windtrade.tradeplatform.bo.base.TradeInputParamBuilderFactory;

/** Trade limits of a fund (CMD_GET_FUND_TRADE_LIMIT) for the purchase and redeem screens. */
public class PurchaseService {
    private static final PurchaseService INSTANCE = new PurchaseService();

    public static PurchaseService getInstance() {
        return INSTANCE;
    }

    public void query(String fundCode, String channelId, TradeResultListener<PurchaseFundInfo> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("windCode", fundCode);
        ValueHolder holder = new ValueHolder();
        holder.value = "基金交易--查询申购赎回限额";
        SharedCalls.sendRequest(listener, PurchaseFundInfo.class, TradeService.init(),
                TradeInputParamBuilderFactory.getBulider(Integer.parseInt(channelId), "CMD_GET_FUND_TRADE_LIMIT", params),
                holder);
    }

    public void getLimitAmount(String fundCode, String channelId, TradeResultListener<PurchaseFundInfo> listener) {
        query(fundCode, channelId, listener);
    }
}
