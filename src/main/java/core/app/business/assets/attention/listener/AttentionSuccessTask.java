package core.app.business.assets.attention.listener;

import java.util.List;

import app.core.fund.business.attention.model.FundItem;
import wind.deposit.bussiness.assets.attentions.activity.AttentionsActivity;

/**
 * Shows a loaded watch list, unless a newer load was started since: an empty list shows the add
 * view, otherwise the grid.
 */
public class AttentionSuccessTask implements Runnable {

    public final AttentionsActivity activity;
    public final int id;
    public final List<FundItem> funds;

    public AttentionSuccessTask(AttentionsActivity activity, int id, List<FundItem> funds) {
        this.activity = activity;
        this.id = id;
        this.funds = funds;
    }

    @Override
    public void run() {
        if (id != activity.requestId) {
            return;
        }
        activity.closeProgressBar();
        activity.adapter.items.clear();
        if (funds != null) {
            activity.adapter.items.addAll(funds);
        }
        activity.adapter.notifyDataSetChanged();
        activity.showState(activity.adapter.items.isEmpty()
                ? AttentionsActivity.PageState.ADD : AttentionsActivity.PageState.ATTENTION);
    }
}
