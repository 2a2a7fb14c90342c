package app.module.business.product.listener;

import android.view.View;
import android.widget.LinearLayout;

import wind.deposit.bussiness.product.activity.ProductFilterActivity;
import wind.deposit.bussiness.product.model.ProductFilterConfig;

/**
 * Puts both rows back to the statuses the filter starts with when none is stored (purchasable
 * funds, every discount); nothing is stored until the confirm button.
 */
public class ResetClickListener implements View.OnClickListener {
    public final ProductFilterActivity activity;

    public ResetClickListener(ProductFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.purchaseStatus = ProductFilterConfig.KEY_PURCHASE_STATUS_CAN_BUY;
        activity.discountStatus = ProductFilterConfig.KEY_DISCOUNT_STATUS_ALL;
        select(activity.purchaseStatusLayout, activity.purchaseStatus);
        select(activity.discountStatusLayout, activity.discountStatus);
    }

    private static void select(LinearLayout row, String status) {
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            child.setSelected(status.equals(child.getTag()));
        }
    }
}
