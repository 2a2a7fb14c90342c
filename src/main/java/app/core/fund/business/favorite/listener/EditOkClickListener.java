package app.core.fund.business.favorite.listener;

import android.view.View;

import wind.deposit.bussiness.assets.favorite.activity.FavoriteEditActivity;

/**
 * "Done" sends the edited list to the server.
 */
public class EditOkClickListener implements View.OnClickListener {

    public final FavoriteEditActivity activity;

    public EditOkClickListener(FavoriteEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FavoriteEditActivity.submitFavorites(activity);
    }
}
