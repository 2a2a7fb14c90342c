package core.app.business.assets.attention.listener;

import android.view.View;
import android.widget.AdapterView;

import wind.deposit.bussiness.assets.attentions.activity.AttentionAddActivity;

/**
 * A search result row opens the fund's detail page; the list's header is the no-data view.
 */
public class AttentionItemClickListener implements AdapterView.OnItemClickListener {

    public final AttentionAddActivity activity;

    public AttentionItemClickListener(AttentionAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - activity.resultListView.getHeaderViewsCount();
        if (index >= 0 && index < activity.historyAdapter.getCount()) {
            activity.openFundDetail(activity.historyAdapter.getItem(index));
        }
    }
}
