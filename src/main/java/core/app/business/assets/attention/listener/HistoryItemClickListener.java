package core.app.business.assets.attention.listener;

import android.view.View;
import android.widget.AdapterView;

import wind.deposit.bussiness.assets.attentions.activity.AttentionAddActivity;

/**
 * A history row opens the fund's detail page.
 */
public class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    public final AttentionAddActivity activity;

    public HistoryItemClickListener(AttentionAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.openFundDetail(activity.searchAdapter.getItem(position));
    }
}
