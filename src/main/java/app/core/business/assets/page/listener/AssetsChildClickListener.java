package app.core.business.assets.page.listener;

import android.view.View;
import android.widget.ExpandableListView;

import wind.deposit.bussiness.assets.assets.activity.AssetsListActivity;

/** A tapped holding opens its fund page. */
public class AssetsChildClickListener implements ExpandableListView.OnChildClickListener {
    public final AssetsListActivity activity;

    public AssetsChildClickListener(AssetsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        activity.openFundDetail(activity.groupAdapter.getChildren(groupPosition), childPosition);
        return true;
    }
}
