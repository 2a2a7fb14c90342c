package app.module.business.product.listener;

import android.view.View;

import wind.deposit.bussiness.product.activity.SearchActivity;

/**
 * The icon at the end of the box shows the delete image on this page (results come as the text
 * changes), so a tap empties the box.
 */
public class GoClickListener implements View.OnClickListener {
    public final SearchActivity activity;

    public GoClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.searchInput.setText("");
    }
}
