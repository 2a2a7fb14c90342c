package core.app.business.assets.attention.listener;

import android.view.View;
import android.widget.AdapterView;

import wind.deposit.bussiness.assets.attentions.activity.AttentionsActivity;

/**
 * A grid cell opens that fund's detail page.
 */
public class AttentionItemListener implements AdapterView.OnItemClickListener {

    public final AttentionsActivity activity;

    public AttentionItemListener(AttentionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.openFund(activity.adapter.items, position);
    }
}
