package app.core.business.assets.page.data;

/**
 * Marks the screens that show data from a {@link TradeRecordLoader}: holdings, trade records and
 * income lists.
 */
public interface TradeDataCallback {
}
