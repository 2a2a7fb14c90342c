package wind.deposit.windtrade.tradeplatform.activity.purchase;

import app.trade.request2.TradeResultListener;

/** Receives a fund's trade limits on the purchase screen. */
public interface LimitListener extends TradeResultListener<PurchaseFundInfo> {
}
