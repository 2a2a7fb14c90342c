package app.module.business.product.listener;

import android.app.Activity;
import android.view.View;

import wind.deposit.bussiness.product.activity.ProductFilterActivity;
import wind.deposit.bussiness.product.model.ProductFilterConfig;

/**
 * Keeps the chosen purchase and discount status in the "ProductFilter" prefs the ranking reads,
 * and returns RESULT_OK so the ranking reloads with them.
 */
public class SureClickListener implements View.OnClickListener {
    public final ProductFilterActivity activity;

    public SureClickListener(ProductFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getSharedPreferences(ProductFilterConfig.KEY_SHARED, Activity.MODE_PRIVATE).edit()
                .putString(ProductFilterConfig.KEY_PURCHASE_STATUS, activity.purchaseStatus)
                .putString(ProductFilterConfig.KEY_DISCOUNT_STATUS, activity.discountStatus)
                .commit();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
