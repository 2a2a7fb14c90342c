package wind.deposit.windtrade.tradeplatform.callback;

/** Told when the opened trade account has been kept for the user (saved = written to the database too). */
public interface TradeAccountListener {
    void onTradeAccountUpdated(boolean saved);
}
