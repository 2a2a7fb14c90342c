package core.app.business.assets.attention.listener;

import app.core.fund.business.attention.model.FundItem;
import wind.deposit.bussiness.assets.attentions.activity.AttentionsActivity;
import wind.deposit.bussiness.assets.attentions.activity.FundShareSettingsActivity;
import wind.deposit.bussiness.assets.attentions.view.SlideLayout;

/**
 * The buttons behind a grid cell: cancel asks for confirmation, settings opens the holding amount.
 */
public class AttentionChangeListener {

    public final AttentionsActivity activity;

    public AttentionChangeListener(AttentionsActivity activity) {
        this.activity = activity;
    }

    public void onCancel(FundItem item, SlideLayout layout) {
        activity.confirmCancel(item.code, layout);
    }

    public void onSettings(FundItem item) {
        FundShareSettingsActivity.start(activity, item, 101);
    }
}
