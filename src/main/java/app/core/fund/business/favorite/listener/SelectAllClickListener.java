package app.core.fund.business.favorite.listener;

import android.view.View;

import wind.deposit.bussiness.assets.favorite.activity.FavoriteEditActivity;

/**
 * Select all checks every row.
 */
public class SelectAllClickListener implements View.OnClickListener {

    public final FavoriteEditActivity activity;

    public SelectAllClickListener(FavoriteEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dragAdapter.selectAll();
    }
}
