package app.core.fund.business.favorite.listener;

import android.view.View;

import wind.deposit.bussiness.assets.favorite.activity.FavoriteEditActivity;

/**
 * Delete takes the checked rows out of the list.
 */
public class DeleteClickListener implements View.OnClickListener {

    public final FavoriteEditActivity activity;

    public DeleteClickListener(FavoriteEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dragAdapter.removeSelected();
    }
}
