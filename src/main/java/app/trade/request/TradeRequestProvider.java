package app.trade.request;

import app.trade.request.base.TradeRequest;

/** The shared trade-command sender of the account screens (nickname change, WeChat binding). */
public final class TradeRequestProvider {
    public static final TradeRequest tradeRequest = new TradeRequest(null);

    private TradeRequestProvider() {
    }
}
