/*
 * Callback handed to CouponFetcher that keeps a reference to its CouponDialogHolder.
 */
package app.privacy;

import app.coupon.boot.CouponFetcher;

/**
 * 分享优惠券的回调
 */
public final class ShareCallbackImpl implements CouponFetcher.Host {

    public final CouponDialogHolder holder;

    public ShareCallbackImpl(CouponDialogHolder holder) {
        this.holder = holder;
    }

}
