package app.module.business.product.listener;

import android.view.View;

import wind.deposit.bussiness.product.activity.SearchActivity;

/** Cancel closes the keyboard and leaves the search page. */
public class CancelClickListener implements View.OnClickListener {
    public final SearchActivity activity;

    public CancelClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.closeInputMethod();
        activity.finish();
    }
}
