package wind.deposit.windtrade.tradeplatform.callback;

import app.trade.request2.TradeResultListener;

/**
 * A trade screen's listener for one TradeService call: result code ("E0000" on success), message,
 * next step and the parsed reply body.
 */
public interface ResultCallback<T> extends TradeResultListener<T> {
}
