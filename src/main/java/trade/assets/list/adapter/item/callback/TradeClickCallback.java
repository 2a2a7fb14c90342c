package trade.assets.list.adapter.item.callback;

import android.view.View;

/**
 * Told when one of a holding row's trade buttons is tapped: type 0 is apply (buy), 1 is redeem.
 */
public interface TradeClickCallback {
    void onTradeClick(View button, int type);
}
