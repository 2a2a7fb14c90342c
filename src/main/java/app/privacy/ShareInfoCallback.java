/*
 * Receives coupon JSON from CouponFetcher and posts a ShowCouponDialogTask to the UI thread, where
 * the dialog's views are created.
 */
package app.privacy;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.Objects;

import app.coupon.boot.CouponFetcher;

/**
 * 赠送分享优惠券的回调
 */
public final class ShareInfoCallback implements CouponFetcher.CouponCallback {

    public final CouponDialogHolder holder;

    public ShareInfoCallback(CouponDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onCouponReceived(String json) {
        CouponDialogHolder holder = this.holder;
        // Throws at once on a null holder rather than later inside the posted task.
        Objects.requireNonNull(holder);
        ThreadUtils.runOnUiThread(new ShowCouponDialogTask(holder, json));
    }

}
